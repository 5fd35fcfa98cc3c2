package com.quarelia;

import java.awt.Color;
import org.w3c.dom.Element;

public class ColorUtils
{
    private static String current;
    private static Element findElement;
    private static Color overlayScaled;
    private static T resetAttributesT;
    private static Object toHex;

    public static String current()
    {
        return current;
    }

    public static Element findElement(T t, String text, int value)
    {
        return findElement;
    }

    public static Color overlayScaled(Color color, Color color1, float amount)
    {
        return overlayScaled;
    }

    public static void resetAttributes(T t)
    {
        resetAttributesT = t;
    }

    public static Object toHex(Color color)
    {
        return toHex;
    }
}
