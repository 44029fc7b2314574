package com.fennovel.base.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Facebook sign-in and sharing. The implementation is an optional module loaded by name through
 * JimiBaseSDK.getReflexInstance; callers skip Facebook when it is absent.
 */
public interface FacebookImp {
    void initFaceBook(FacebookListener listener);

    void facebookLogin(Activity activity);

    void facebookLogin(Fragment fragment);

    void logOut();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void initShareSdk(Context context);

    void shareLink(String url, Activity activity);

    void shareImages(String[] images);

    void shareVideo(String video);
}
