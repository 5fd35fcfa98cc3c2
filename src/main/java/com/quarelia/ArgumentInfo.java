package com.quarelia;

public class ArgumentInfo
{
    public static final Object WORKFLOW_FORMULAS = new Object();

    /** Control-flow marker that the storage reference reads (init) and sets (lookup). */
    private static String marker;

    public static String init()
    {
        return marker;
    }

    public static void lookup(String value)
    {
        marker = value;
    }
}
