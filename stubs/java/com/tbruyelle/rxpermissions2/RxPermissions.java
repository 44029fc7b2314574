// Working replacement of the RxPermissions library (com.tbruyelle.rxpermissions2), written for this
// app: asks for runtime permissions through a headless fragment of the given activity and relays
// the answers as Observables. Permissions already held answer at once, without a request.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once when every permission is granted, false otherwise. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** Emits one Permission per name, in the order given, then completes. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (isGranted(name)) emitter.onNext(new Permission(name, true, false));
                else if (Build.VERSION.SDK_INT < 23) emitter.onNext(new Permission(name, false, false));
                else missing.add(name);
            }
            if (missing.isEmpty()) emitter.onComplete();
            else fragment().request(missing.toArray(new String[0]), emitter);
        });
    }

    private boolean isGranted(String name) {
        return activity.checkPermission(name, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    /** Headless fragment that owns the system request and relays its result. */
    public static class RequestFragment extends Fragment {
        private final List<ObservableEmitter<Permission>> pending = new ArrayList<>();

        void request(String[] names, ObservableEmitter<Permission> emitter) {
            pending.add(emitter);
            requestPermissions(names, pending.size());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode < 1 || requestCode > pending.size() || pending.get(requestCode - 1) == null) return;
            ObservableEmitter<Permission> emitter = pending.set(requestCode - 1, null);
            for (int i = 0; i < names.length; i++) {
                boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted,
                        !granted && getActivity() != null && getActivity().shouldShowRequestPermissionRationale(names[i])));
            }
            emitter.onComplete();
        }
    }
}
