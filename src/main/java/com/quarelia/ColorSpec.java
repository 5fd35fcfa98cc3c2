/*
 * Offers static read access to an array of doubles, which this class never assigns.
 */
package com.quarelia;

public class ColorSpec
{
    private static double[] values;

    public static double[] getValues()
    {
        return values;
    }
}
