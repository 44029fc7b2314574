package com.fennovel.circle.commonlib.retrofit.net.net.exception;

/**
 * The server answered with an empty body.
 */
public class NoDataExceptionException extends RuntimeException {
    public NoDataExceptionException() {
        super("no data");
    }
}
