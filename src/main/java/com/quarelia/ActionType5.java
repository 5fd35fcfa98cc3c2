package com.quarelia;

public class ActionType5
{
    public static ActionType5 ACTION;
}
