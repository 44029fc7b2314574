/*
 * Holds the email, email captcha and password sent when binding an email; each field starts as an
 * empty string rather than null until its setter runs.
 */
package com.fennovel.circle.abroad.bindemall.bean;

public class EmailBindInfo {

    private String email = "";
    private String emailCaptcha = "";
    private String password = "";

    public String getEmail() {
        return email;
    }

    public String getEmailCaptcha() {
        return emailCaptcha;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailCaptcha(String emailCaptcha) {
        this.emailCaptcha = emailCaptcha;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
