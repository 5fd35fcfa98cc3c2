package com.quarelia;

public class CallStatus
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
