/*
 * The outer class is empty, and UserInfo holds the profile with a getter and a setter for every
 * field, so code can change a parsed profile in place.
 */
package com.fennovel.circle.mvp.mine.mine.bean;

/** Envelope type of the user profile calls. */
public class UserInfoResult {

    public static class UserInfo {
        private String nickName;
        private String sex;
        /**
         * Sex, height and weight are all strings, so any units or codes are left to the caller and
         * the server.
         */
        private String height;
        private String weight;
        /**
         * The birthday is plain text with no date parsing here, so its format is whatever the
         * reply or a setter gave.
         */
        private String birthday;
        private String iconUrl;
        private String phone;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
