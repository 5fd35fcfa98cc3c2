package com.quarelia;

public class BlockRunner
{
    public static boolean current;
    public static Object instance;
}
