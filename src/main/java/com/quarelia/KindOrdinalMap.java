/*
 * Fills a table from each CookieState constant's ordinal to a fixed number: NAME 1, VALUE 2,
 * SEPARATOR 3; any other constant's slot stays 0.
 */
package com.quarelia;

class KindOrdinalMap
{
    static final int[] ordinalMap = new int[CookieState.values().length];
    static
    {
        // Each assignment has its own catch, so one missing constant leaves its slot 0 and the
        // rest are still set.
        try
        {
            ordinalMap[CookieState.NAME.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinalMap[CookieState.VALUE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinalMap[CookieState.SEPARATOR.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
