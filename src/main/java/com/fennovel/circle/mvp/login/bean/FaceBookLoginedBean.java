/*
 * Carries the email and token posted on the EventBus after Facebook sign-in.
 */
package com.fennovel.circle.mvp.login.bean;

public class FaceBookLoginedBean {
    public String email;
    public String token;
}
