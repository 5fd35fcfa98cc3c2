package com.quarelia;

/**
 * Thrown where the data file of an export can not be built from its data source.
 */
public class DataOperationException extends Exception
{
    public DataOperationException(final String message)
    {
        super(message);
    }

    public DataOperationException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
