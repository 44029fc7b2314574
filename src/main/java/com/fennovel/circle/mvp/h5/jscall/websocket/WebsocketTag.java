/*
 * Source-retention annotation used as a holder of string constants for websocket actions and a
 * callback name; the annotation itself is not kept in class files.
 */
package com.fennovel.circle.mvp.h5.jscall.websocket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WebsocketTag {
    String CONNECT = "connect";

    String SENDDATA = "sendData";

    String CALL_BACK = "jmWebSocketCallback";

    String CLOSE = "close";

}
