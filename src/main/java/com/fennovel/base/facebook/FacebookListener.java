package com.fennovel.base.facebook;

import org.json.JSONObject;

/**
 * Result of a Facebook sign-in started through FacebookImp.facebookLogin.
 */
public interface FacebookListener {
    void loginSuccess(String token, JSONObject profile);

    void onCancel();

    void onError(String error);
}
