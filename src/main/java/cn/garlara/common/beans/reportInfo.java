/*
 * Holds a head string and a list of reportItem entries. Each item carries seven string values:
 * bkRgb, head, photoUrl, reportId, reportUrl, textRgb and title. Values are stored and returned as
 * given, so the list returned by getReportList is the same object the setter received, and changes
 * made to it show through this bean.
 */
package cn.garlara.common.beans;

import java.util.List;

/**
 * 接收服务器返回的Report样式
 */

public class reportInfo {

    private String head;
    private List<reportItem> reportList;

    public String getHead() {
        return head;
    }

    public List<reportItem> getReportList() {
        return reportList;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setReportList(List<reportItem> reportList) {
        this.reportList = reportList;
    }

    /**
     * Static nested class, so it can be built on its own with new reportInfo.reportItem() and
     * holds no reference to an outer reportInfo. Its head field is separate from the outer head.
     */
    public static class reportItem {
        private String bkRgb;
        private String head;
        private String photoUrl;
        /**
         * reportId is a String, so two ids must be compared with equals rather than ==.
         */
        private String reportId;
        private String reportUrl;
        private String textRgb;
        private String title;

        public String getBkRgb() {
            return bkRgb;
        }

        public String getHead() {
            return head;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getReportId() {
            return reportId;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public String getTextRgb() {
            return textRgb;
        }

        public String getTitle() {
            return title;
        }

        public void setBkRgb(String bkRgb) {
            this.bkRgb = bkRgb;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public void setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
        }

        public void setTextRgb(String textRgb) {
            this.textRgb = textRgb;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
