package com.quarelia;

public class ActionItem
{
    public Object command;
}
