package com.fennovel.circle.abroad.register.bean;

/** Email captcha request (type 1 register, 2 password reset) and its reply. */
public class CaptchaInfo {
    private String email;
    private String type;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
