package com.quarelia;

public class ActionMenuHost
{
    public Object helper;
}
