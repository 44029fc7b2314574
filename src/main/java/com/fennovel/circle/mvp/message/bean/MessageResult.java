/*
 * Both nested types carry message history: MessgaeData is one page with its list and page count,
 * and MessgaeInfo is one message with a local selection flag.
 */
package com.fennovel.circle.mvp.message.bean;

import java.util.List;

/** Envelope type of the message history; data is one page (MessgaeData). */
public class MessageResult {

    public static class MessgaeData {
        private List<MessgaeInfo> result;
        /**
         * The page count is text, so a caller must parse it before comparing it with a page
         * number.
         */
        private String totalPage;

        public List<MessgaeInfo> getResult() {
            return result;
        }

        public String getTotalPage() {
            return totalPage;
        }
    }

    public static class MessgaeInfo {
        private String messageId;
        private String iconUrl;
        private String title;
        private String content;
        private String createTime;
        /**
         * transient keeps this flag out of Java serialization and out of Gson, so it is false
         * after parsing and only setSelect changes it.
         */
        private transient boolean select;

        public String getMessageId() {
            return messageId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
