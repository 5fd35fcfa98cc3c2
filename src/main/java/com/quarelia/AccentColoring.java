package com.quarelia;

import java.awt.Color;

public class AccentColoring
{
    /** The accent colour of the highlight styles (see {@link ColorStyle#accentColor}). */
    public static final Color accentColor = ColorStyle.accentColor;
}
