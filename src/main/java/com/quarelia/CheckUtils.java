package com.quarelia;

/**
 * What the intervals of a timeframe device are measured from. The class also holds the flag table that the
 * timeframe beans read and set while they run: unset (null) until one of them sets it.
 */
public enum CheckUtils
{
    CURRENT_DATE_TIME;

    private static String[] state;

    public static String[] getState()
    {
        return state;
    }

    public static String[] check()
    {
        return state;
    }

    public static void checkStrings(String[] table)
    {
        state = table;
    }
}
