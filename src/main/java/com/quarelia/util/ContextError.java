package com.quarelia.util;

public class ContextError extends ErrorContext {

    public ContextError(String message) {
        super(message);
    }

}
