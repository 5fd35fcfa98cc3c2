package com.quarelia;

public class Completion
{
    private String prefix;
    private String text;
    private String source;

    public String getPrefix()
    {
        return prefix;
    }

    public String getText()
    {
        return text;
    }

    /** The name that the completion is registered under: its text. */
    public String getName()
    {
        return text;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }
}
