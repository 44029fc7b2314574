package com.fennovel.circle.commonlib.retrofit.net.net.exception;

/**
 * The server answered with a code other than 0. mBody is the answer's data, parsed as plain
 * JSON values (maps, lists, strings, numbers), or null.
 */
public class ServerResponseException extends RuntimeException {
    public int mErrorCode;
    public Object mBody;

    public ServerResponseException(int errorCode, String message, Object body) {
        super(message);
        this.mErrorCode = errorCode;
        this.mBody = body;
    }
}
