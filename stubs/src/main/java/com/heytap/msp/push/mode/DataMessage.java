// Plain stand-in for DataMessage of the heytap push SDK (not on Maven Central): a data message
// (type 4103) with its title and content.
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {

    public static final int TYPE = 4103;

    private String title;
    private String content;

    @Override
    public int getType() {
        return TYPE;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
