package com.quarelia;

public class ActionKind3
{
    public static ActionKind3 DEFAULT;
}
