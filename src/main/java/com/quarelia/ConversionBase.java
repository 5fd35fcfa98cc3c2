package com.quarelia;

/**
 * The base of the conversions of selections between tables ({@link ConversionUtil}).
 */
public class ConversionBase
{
    /** Control-flow marker that the conversions read; null unless set. */
    private static String registryInstance;

    public static String getRegistryInstance()
    {
        return registryInstance;
    }
}
