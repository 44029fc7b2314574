/*
 * Read-only sign-in result holding the account id, phone and two token strings. It declares no
 * setters or constructor, so these are set only from outside.
 */
package com.fennovel.circle.entity.login;

/** Sign-in result of the QQ, WeChat and bind-phone endpoints. */
public class UserEntity {
    private String accountId;
    private String phone;
    private String token;
    private String refreshToken;

    public String getAccountId() {
        return accountId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
