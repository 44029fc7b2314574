// Working replacement of EasyFloat's OnPermissionResult (com.lzf.easyfloat), written for this app:
// the answer of the overlay-permission request.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
