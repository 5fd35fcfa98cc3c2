package com.quarelia;

/** A shared counter that copy constructors read and advance. */
public class CounterFlags
{
    private static int counter;

    public static int get()
    {
        return counter;
    }

    public static void set(int counter)
    {
        CounterFlags.counter = counter;
    }
}
