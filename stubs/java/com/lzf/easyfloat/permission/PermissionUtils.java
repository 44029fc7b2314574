// Working replacement of EasyFloat's PermissionUtils (com.lzf.easyfloat), written for this app:
// checks the "draw over other apps" permission and sends the user to its system settings page,
// answering once they come back.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public class PermissionUtils {
    static final int REQUEST = 199;

    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity, OnPermissionResult result) {
        if (checkPermission(activity)) {
            result.permissionResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.result = result;
        activity.getFragmentManager().beginTransaction().add(fragment, "EasyFloatPermission").commitNow();
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), REQUEST);
    }

    /** Headless fragment that waits for the settings page to close. */
    public static class RequestFragment extends Fragment {
        OnPermissionResult result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST) return;
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (result != null && activity != null) result.permissionResult(checkPermission(activity));
        }
    }
}
