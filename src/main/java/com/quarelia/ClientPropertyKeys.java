package com.quarelia;

public class ClientPropertyKeys
{
    private static String withPrefix;

    public static String withPrefix(String text)
    {
        return withPrefix;
    }
}
