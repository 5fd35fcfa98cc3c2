/*
 * Gives read-only access to two private static ints, each starting at zero.
 */
package com.quarelia;

public class Converter3
{
    private static int counter;
    private static int padding;

    public static int getCounter()
    {
        return counter;
    }

    public static int getPadding()
    {
        return padding;
    }
}
