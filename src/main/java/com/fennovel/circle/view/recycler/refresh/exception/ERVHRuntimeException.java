/*
 * Unchecked exception whose four constructors hand an optional message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package com.fennovel.circle.view.recycler.refresh.exception;

public class ERVHRuntimeException extends RuntimeException {
    public ERVHRuntimeException() {
        super();
    }

    public ERVHRuntimeException(Throwable cause) {
        super(cause);
    }

    public ERVHRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ERVHRuntimeException(String message) {
        super(message);
    }
}
