package com.quarelia;

public class ArgumentInfo
{
    /** The argument context of the workflow's own formula set. */
    public static final ArgumentInfo WORKFLOW_FORMULAS = new ArgumentInfo();

    /** The argument context of any other formula set (plugins, reference collection). */
    public static final ArgumentInfo OTHER = new ArgumentInfo();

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
