package com.quarelia;

/**
 * Thrown where a cache does not hold a value that is needed (BlockStorage's lookups): a QueryException, which their callers catch.
 */
public class CacheMissException extends QueryException
{
    public CacheMissException(String message)
    {
        super(message);
    }
}
