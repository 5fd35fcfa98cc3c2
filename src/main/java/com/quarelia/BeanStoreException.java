package com.quarelia;

/**
 * Thrown where a stored bean can't be found or read.
 */
public class BeanStoreException extends RuntimeException
{
    public BeanStoreException(String message)
    {
        super(message);
    }
}
