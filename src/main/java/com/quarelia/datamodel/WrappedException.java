/*
 * Unchecked exception that mirrors BaseException's four constructors: no argument, message, cause,
 * and message with cause.
 */
package com.quarelia.datamodel;

public class WrappedException extends BaseException {

    public WrappedException() {
        super();
    }

    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
