package com.quarelia;

public class ColourAssignmentMethod
{
    public static ColourAssignmentMethod LEGACY;
    public static ColourAssignmentMethod SEQUENTIALLY_FROM_PALETTE;
    private static String token;
    private Object ordinal;

    public static String getToken()
    {
        return token;
    }

    public Object ordinal()
    {
        return ordinal;
    }
}
