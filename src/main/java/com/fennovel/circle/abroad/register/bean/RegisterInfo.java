/*
 * Mutable holder for a registration request: the five string fields start null and are filled
 * through setters, and only email and password can be read back through getters.
 */
package com.fennovel.circle.abroad.register.bean;

/** JSON body of the email registration. */
public class RegisterInfo {
    private String email;
    private String password;
    private String emailCaptcha;
    private String deviceId;
    private String platform;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * There is no getter for the captcha, device id or platform, so code can set these but cannot
     * read them back from the object.
     */
    public void setEmailCaptcha(String emailCaptcha) {
        this.emailCaptcha = emailCaptcha;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
