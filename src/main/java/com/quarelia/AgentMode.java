package com.quarelia;

public class AgentMode
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
