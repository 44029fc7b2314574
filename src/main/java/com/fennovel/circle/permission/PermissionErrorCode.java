package com.fennovel.circle.permission;

import android.util.SparseArray;

/**
 * Messages of the permission result codes the JS bridge sends: 0 success, -200 location
 * service off, then per permission -x0 not granted and -x1 refused (x: 21 camera, 22 microphone,
 * 23 storage, 24 contacts); location has -201 not granted and -202 refused.
 */
public class PermissionErrorCode {
    private static final PermissionErrorCode INSTANCE = new PermissionErrorCode();
    private final SparseArray<String> messages = new SparseArray<>();

    private PermissionErrorCode() {
        messages.put(0, "success");
        messages.put(-200, "location service is off");
        add(-202, "location");
        add(-211, "camera");
        add(-221, "microphone");
        add(-231, "storage");
        add(-241, "contacts");
    }

    private void add(int refusedCode, String name) {
        messages.put(refusedCode + 1, name + " permission not granted");
        messages.put(refusedCode, name + " permission refused");
    }

    public static PermissionErrorCode getInstance() {
        return INSTANCE;
    }

    public String getCodeMsg(int code) {
        return messages.get(code, "unknown error " + code);
    }
}
