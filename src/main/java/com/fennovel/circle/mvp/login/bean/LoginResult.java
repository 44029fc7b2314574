/*
 * The outer class holds nothing itself, and only the nested LoginInfo carries the account id,
 * phone, email and the two tokens of a sign-in reply.
 */
package com.fennovel.circle.mvp.login.bean;

/** Envelope type of the sign-in endpoints; their data is a LoginInfo. */
public class LoginResult {

    public static class LoginInfo {
        private String accountId;
        private String phone;
        private String email;
        private String token;
        /**
         * Kept beside token, and both are only read through getters and never changed here.
         */
        private String refreshToken;

        public String getAccountId() {
            return accountId;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
