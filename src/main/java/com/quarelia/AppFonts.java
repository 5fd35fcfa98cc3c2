package com.quarelia;

import java.awt.Font;

import javax.swing.UIManager;

/** The fonts of the program's controls: the look and feel's label font and forms derived from it. */
public class AppFonts
{
    private static final int DEFAULT_SIZE = 11;

    public static Font getDefaultFont()
    {
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.SANS_SERIF, Font.PLAIN, DEFAULT_SIZE);
    }

    /** The default font in the given style (Font.PLAIN, BOLD, ITALIC). */
    public static Font getFont(int style)
    {
        return getDefaultFont().deriveFont(style);
    }

    /** The default font, its size multiplied by the factor. */
    public static Font getScaledFont(float factor)
    {
        Font font = getDefaultFont();
        return font.deriveFont(font.getSize2D() * factor);
    }
}
