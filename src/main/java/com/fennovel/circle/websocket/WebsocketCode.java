/*
 * Integer status codes grouped by thousands: connection states from 1000, received data at 2000,
 * parameter errors at 3000. The annotation itself is dropped at compile time.
 */
package com.fennovel.circle.websocket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WebsocketCode {

    int WEBSOCKET_CONNECT_SUCCESS = 1000;
    int WEBSOCKET_CONNECT_ERROR = 1001;
    int WEBSOCKET_DISCONNECT = 1002;
    int WEBSOCKET_CONNECTING = 1003;

    int WEBSOCKET_RECEIVE_DATA = 2000;

    int WEBSOCKET_PARAM_ERROR = 3000;

}
