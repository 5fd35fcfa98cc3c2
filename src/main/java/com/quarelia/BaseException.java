package com.quarelia;

/**
 * Thrown where an upload fails: a {@link com.quarelia.datamodel.BaseException} under the name that its
 * callers use.
 */
public class BaseException extends com.quarelia.datamodel.BaseException
{
    public BaseException(String text)
    {
        super(text);
    }
}
