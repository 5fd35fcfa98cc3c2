package com.quarelia.util;

public class ContextError extends ErrorContext {

    public ContextError(String message) {
        super(message);
    }

    /** The I/O error this error stands for: its cause where that is an IOException, else one that carries this error. */
    public java.io.IOException unwrap() {
        return getCause() instanceof java.io.IOException ? (java.io.IOException) getCause() : new java.io.IOException(getMessage(), this);
    }

}
