package com.fennovel.circle.permission;

/**
 * Outcome of RequestPermissionManager.requestPermission: all granted, or at least one refused.
 */
public interface RequestPermissionLisener {
    void requestPermissionSucces();

    void requestPermissionRefuse();
}
