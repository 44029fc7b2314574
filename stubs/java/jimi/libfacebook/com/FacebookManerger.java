// Stand-in for the optional Facebook module that LoginAbroadFragment, RegisteredActivity and
// ShareDevicePresenter load by this name (JimiBaseSDK.getReflexInstance). No Facebook service is
// reachable here: there is never a signed-in session, and every sign-in and share answers cancelled
// through the listener.
package jimi.libfacebook.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.base.facebook.FacebookListener;

public class FacebookManerger implements FacebookImp {
    private FacebookListener listener;

    @Override
    public void initFaceBook(FacebookListener listener) {
        this.listener = listener;
    }

    @Override
    public void facebookLogin(Activity activity) {
        cancelled();
    }

    @Override
    public void facebookLogin(Fragment fragment) {
        cancelled();
    }

    private void cancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void logOut() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void initShareSdk(Context context) {
    }

    @Override
    public void shareLink(String url, Activity activity) {
        cancelled();
    }

    @Override
    public void shareImages(String[] images) {
        cancelled();
    }

    @Override
    public void shareVideo(String video) {
        cancelled();
    }
}
