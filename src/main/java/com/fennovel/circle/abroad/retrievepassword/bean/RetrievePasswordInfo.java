/*
 * Write-only request object for a password reset: the five fields are set through setters and have
 * no getters, so only reflection-based serialization reads them, as in the presenter's Gson call.
 */
package com.fennovel.circle.abroad.retrievepassword.bean;

/** JSON body of the password reset. */
public class RetrievePasswordInfo {
    private String email;
    private String password;
    private String emailCaptcha;
    private String deviceId;
    private String platform;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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
