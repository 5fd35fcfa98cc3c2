package com.quarelia;

/**
 * A shared counter of call depth, read and advanced by the message beans.
 */
public class CallDepth
{
    private static int depth;

    public static int get()
    {
        return depth;
    }

    public static void set(int value)
    {
        depth = value;
    }
}
