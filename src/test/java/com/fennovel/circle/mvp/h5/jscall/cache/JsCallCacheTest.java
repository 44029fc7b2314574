/*
 * Registers the test on the default EventBus, calls set and then get on a JsCallCache, and checks
 * that each call posts an EventBusModel tagged with its operation and carrying the JSON argument
 * unchanged, in call order.
 */
package com.fennovel.circle.mvp.h5.jscall.cache;

import static org.junit.Assert.assertEquals;

import com.fennovel.circle.commonlib.been.EventBusModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class JsCallCacheTest {
    private final List<String> heard = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusModel model) {
        heard.add(model.tag + " " + model.data);
    }

    @Test
    public void pageCacheCallsArePostedWithTheirTags() {
        EventBus.getDefault().register(this);
        try {
            JsCallCache cache = new JsCallCache();
            cache.set("{\"key\":\"k\",\"data\":\"v\"}");
            cache.get("{\"key\":\"k\"}");
        } finally {
            // Delivery runs on the posting thread under EventBus's default mode, so both events
            // are recorded before unregistering; doing it in finally keeps the shared default bus
            // from holding this instance if a call throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(List.of("set_cache {\"key\":\"k\",\"data\":\"v\"}", "get_cache {\"key\":\"k\"}"), heard);
    }
}
