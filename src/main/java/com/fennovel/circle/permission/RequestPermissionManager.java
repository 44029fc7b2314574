/*
 * Filters out the permissions already held, then passes the rest to a throwaway fragment that asks
 * the system once and reports one combined answer. The fragment gets its inputs by field
 * assignment before it is added, and those fields are not saved anywhere.
 */
package com.fennovel.circle.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions from any Activity. Already granted: success at once. Otherwise
 * the system request runs through a small headless fragment, and the listener hears success
 * when every permission was granted, refuse otherwise.
 */
public class RequestPermissionManager {
    static final String TAG = "RequestPermissionManager";
    private static final int REQUEST_CODE = 0x5A1;

    public static void requestPermission(Activity activity, List<String> permissions, RequestPermissionLisener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Null entries are skipped, so a list holding only nulls counts as all granted.
            if (permission != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.requestPermissionSucces();
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        // Forces the add to run now instead of on a later main-thread pass.
        manager.executePendingTransactions();
    }

    /** Runs one request and removes itself when the answer comes. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        RequestPermissionLisener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates comes back through the default constructor with
            // these fields unset, so it removes itself instead of asking.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) return;
            // Starting from length > 0 makes an empty result array count as refused; each entry
            // that is not granted then turns the value false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            RequestPermissionLisener l = listener;
            // listener is cleared before the callback, so a second delivery to this fragment stops
            // at the check above instead of reporting twice.
            listener = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                l.requestPermissionSucces();
            } else {
                l.requestPermissionRefuse();
            }
        }
    }
}
