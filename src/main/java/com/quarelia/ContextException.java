package com.quarelia;

/**
 * An exception that has an error context.
 */
public class ContextException extends RuntimeException {
    final private ErrorContext context;

    public ContextException(ErrorContext context, Exception e) {
        super(e);
        this.context = context;
    }

    /**
     * @return The error context.
     */
    public ErrorContext getContext() {
        return this.context;
    }
}
