package com.fennovel.circle.retrofit;

/**
 * The data of /auth/getTokenbyRefreshToken: a new token and refresh token.
 */
public class TokenInfo {
    private String token;
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
