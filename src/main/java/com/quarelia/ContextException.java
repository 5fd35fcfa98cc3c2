package com.quarelia;

/**
 * An exception that has an error context: a {@link com.quarelia.util.ContextException} under the name that
 * the callers in this package use.
 */
public class ContextException extends com.quarelia.util.ContextException
{
    public ContextException(String message)
    {
        super(message);
    }
}
