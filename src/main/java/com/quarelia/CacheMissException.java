package com.quarelia;

/**
 * Thrown where a cache does not hold a value that is needed: a {@link com.quarelia.util.CacheMissException} under the name that some callers use.
 */
public class CacheMissException extends com.quarelia.util.CacheMissException
{
    public CacheMissException(String message)
    {
        super(message);
    }
}
