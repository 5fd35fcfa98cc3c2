package com.quarelia;

public class CommonCommands
{
    public static final Object SHARED = new Object();
}
