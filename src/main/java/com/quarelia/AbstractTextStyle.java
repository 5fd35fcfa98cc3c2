package com.quarelia;

import com.quarelia.util.SortableName;
import java.awt.Color;
import java.awt.Font;

public class AbstractTextStyle
{
    public static SortableName DEFAULT_GUARD;
    private boolean equalsResult;
    private Color color;
    private Color colour;
    private Font font;
    private int size;
    private int hashCode;
    private float sizeFloat;
    private String text;
    private String text1;
    private String text2;
    private String text3;
    private SortableName sortableName;

    public AbstractTextStyle(String text, String text1, String text2, String text3, SortableName sortableName)
    {
        this.text = text;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.sortableName = sortableName;
    }

    public boolean equals(Object value)
    {
        return equalsResult;
    }

    public Color getColor()
    {
        return color;
    }

    public Color getColour()
    {
        return colour;
    }

    public Font getFont()
    {
        return font;
    }

    public int getSize()
    {
        return size;
    }

    public int hashCode()
    {
        return hashCode;
    }

    public void setSize(float amount)
    {
        this.sizeFloat = amount;
    }

    public String toStyleString()
    {
        // the base style sets no attribute, so its style text is empty; TermTextStyle writes its own
        return "";
    }
}
