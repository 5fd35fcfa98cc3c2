package com.quarelia;

public class ActionPair
{
    public Object primaryItem;
    public Object secondaryItem;
}
