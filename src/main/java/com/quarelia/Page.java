package com.quarelia;

/**
 * The control flag that KeyFactory2 reads before it builds its token keys: when it is set, only the first key of
 * each list is made. Nothing in this program sets it, so it reads as unset (see {@link ControlFlags}).
 */
public final class Page
{
    private static boolean barClockExtended;

    private Page()
    {
    }

    public static boolean extendBarClock()
    {
        return barClockExtended;
    }
}
