package com.quarelia;

/**
 * How the colours of categories are assigned: the legacy stored colours, or one after another
 * from the palette.
 */
public enum ColourAssignmentMethod
{
    LEGACY,
    SEQUENTIALLY_FROM_PALETTE;

    private static String token;

    public static String getToken()
    {
        return token;
    }
}
