package com.quarelia;

public class ActionException extends RuntimeException
{
    private static Object wrap;

    public static Object wrap(IllegalStateException illegalStateException)
    {
        return wrap;
    }
}
