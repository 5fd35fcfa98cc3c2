package com.quarelia;

public class ActionType4
{
    public static float type;
}
