package com.quarelia;

public class BaseFunction
{
    /** The format pattern that a constant argument gives: its text, or null where it gives none. */
    protected String toPattern(Object value)
    {
        return value == null ? null : value.toString();
    }

    /** The text that a formatted boolean value shows: the name of the value. */
    protected String getOperationName(boolean value)
    {
        return String.valueOf(value);
    }
}
