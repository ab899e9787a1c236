package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A suggestion of the buyer with the replies of the platform.
 */
public class PlatformReply implements Serializable {
    /** epoch milliseconds */
    private long createTime;
    private String suggestionContent;
    private List<SuggestionRepliesBean> suggestionReplies;

    public long getCreateTime() {
        return createTime;
    }

    public String getSuggestionContent() {
        return suggestionContent;
    }

    public List<SuggestionRepliesBean> getSuggestionReplies() {
        return suggestionReplies;
    }

    /**
     * A reply of the platform.
     */
    public static class SuggestionRepliesBean implements Serializable {
        private String content;
        /** epoch milliseconds */
        private long createTime;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
