package com.quarelia;

public class Completion
{
    private String prefix;
    private String text;

    public String getPrefix()
    {
        return prefix;
    }

    public String getText()
    {
        return text;
    }
}
