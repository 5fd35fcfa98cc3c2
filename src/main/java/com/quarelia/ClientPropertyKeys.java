package com.quarelia;

public class ClientPropertyKeys
{
    public static String withPrefix(String text)
    {
        // the program defines no key prefix: the key stands as given
        return text;
    }
}
