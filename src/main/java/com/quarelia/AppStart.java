package com.quarelia;

public class AppStart
{
    public static long startTime;
}
