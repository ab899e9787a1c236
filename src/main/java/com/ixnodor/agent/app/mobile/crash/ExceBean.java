/*
 * Mutable holder for a flattened stack trace plus the line number, class and method of the top
 * frame while a crash record is built.
 */
package com.ixnodor.agent.app.mobile.crash;

public class ExceBean {
    private String lineNum;
    /**
     * Created eagerly, so getPrinter is non-null unless setPrinter replaces it; joinStackTrace
     * appends straight to it.
     */
    private StringBuilder printer = new StringBuilder();
    private String userClassName;
    private String userMethodName;

    public String getLineNum() {
        return lineNum;
    }

    public StringBuilder getPrinter() {
        return printer;
    }

    public String getUserClassName() {
        return userClassName;
    }

    public String getUserMethodName() {
        return userMethodName;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public void setPrinter(StringBuilder printer) {
        this.printer = printer;
    }

    public void setUserClassName(String userClassName) {
        this.userClassName = userClassName;
    }

    public void setUserMethodName(String userMethodName) {
        this.userMethodName = userMethodName;
    }
}
