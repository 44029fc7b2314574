package com.fennovel.jimivideoplayer;

/**
 * Result of an asynchronous gateway request: success flag, HTTP status code and response body.
 */
public interface JMHttpRequestTaskListener {

    void onCustomMsgHandler(boolean success, long statusCode, String result);
}
