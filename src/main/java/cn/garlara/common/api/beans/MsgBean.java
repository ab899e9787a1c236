package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A message to the buyer. Serializable, because it is handed to MsgDetailActivity in an intent.
 * msgContent holds comma separated lines.
 */
public class MsgBean implements Serializable {
    private String createTime;
    /** 1 read, 0 unread */
    private int isRead;
    private String msgContent;
    private int msgId;
    private String msgName;

    public String getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getMsgName() {
        return msgName;
    }
}
