package com.quarelia;

public class Colors2
{
    public static Object executor;
}
