package com.quarelia;

public class ActionPair
{
    public Object primaryItem;
    public Object secondaryItem;
    private String resolveLabel;

    public String resolveLabel()
    {
        return resolveLabel;
    }
}
