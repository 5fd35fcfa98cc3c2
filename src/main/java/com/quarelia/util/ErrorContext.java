package com.quarelia.util;

/**
 * An error that carries the context in which it arose in its message.
 */
public class ErrorContext extends RuntimeException {

    public ErrorContext(String message) {
        super(message);
    }
}
