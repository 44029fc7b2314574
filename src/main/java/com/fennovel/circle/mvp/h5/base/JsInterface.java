/*
 * Relays page requests to native code: postEventBus wraps a tag and a string payload in an
 * EventBusModel and posts it on the default EventBus.
 */
package com.fennovel.circle.mvp.h5.base;

import com.fennovel.circle.commonlib.been.EventBusModel;

import org.greenrobot.eventbus.EventBus;

public class JsInterface {

    public void postEventBus(String tag, String params) {
        EventBusModel<String> event = new EventBusModel();
        event.tag = tag;
        event.data = params;
        EventBus.getDefault().post(event);
    }
}
