package com.quarelia;

public class ChatCompletionObjectKind
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
