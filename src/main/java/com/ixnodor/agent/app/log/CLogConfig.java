/*
 * Holds the debug, file-logging and path settings that CLog.initLogger copies into its static
 * fields; the setters return this so a config can be built in one chained expression.
 */
package com.ixnodor.agent.app.log;

public class CLogConfig {

    /**
     * Defaults are debug on, file logging off and a null path unless one is set; initLogger copies
     * the path as it is.
     */
    private boolean debug = true;
    private boolean logFile = false;
    private String logFilePath;

    public CLogConfig() {

    }

    public CLogConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CLogConfig setLogFile(boolean logFile) {
        this.logFile = logFile;
        return this;
    }

    public CLogConfig setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLogFile() {
        return logFile;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    /**
     * Sets all three values at once, the same as the no-argument constructor followed by the three
     * setters.
     */
    public CLogConfig(boolean debug, boolean logFile, String logFilePath) {
        this.debug = debug;
        this.logFile = logFile;
        this.logFilePath = logFilePath;
    }

}
