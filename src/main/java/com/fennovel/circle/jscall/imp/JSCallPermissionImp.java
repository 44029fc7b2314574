/*
 * Declares five permission requests, each given only a callback name and returning nothing, so
 * each outcome has to be reported through that name.
 */
package com.fennovel.circle.jscall.imp;

public interface JSCallPermissionImp {
    void requestContactPermission(String iocCallBackName);

    void requestCameraPermission(String iocCallBackName);
    void requestLocationPermission(String iocCallBackName);

    void requestFileReadWritePermission(String iocCallBackName);
    void requestMicrophonePermission(String iocCallBackName);
}
