package com.quarelia;

/**
 * The class path table that ConnectionPools sets after closing its connections where the program runs without
 * a bean registry.
 */
public class ClasspathConfig
{
    private static String[] classpath;

    public static void setClasspath(String[] entries)
    {
        classpath = entries;
    }
}
