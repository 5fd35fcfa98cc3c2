package com.quarelia;

import java.awt.Color;

import com.quarelia.util.Palette;

public class Colors
{
    /** The colour of an error message (the palette's error colour). */
    public static final Color ERROR = Palette.ERROR;

    /** Control-flow marker that the mobile web-app service reads and sets. */
    private static boolean state;

    public static boolean getState()
    {
        return state;
    }

    public static void setState(boolean value)
    {
        state = value;
    }
}
