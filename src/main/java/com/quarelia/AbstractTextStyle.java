/*
 * Holds a text style keyed by four texts, a sortable name and a float size. Equality and hashing
 * use only those six values, so two styles that differ only in colour or font compare equal.
 */
package com.quarelia;

import com.quarelia.util.SortableName;
import java.awt.Color;
import java.awt.Font;

public class AbstractTextStyle
{
    public static SortableName DEFAULT_GUARD;
    private Color color;
    private Color colour;
    private Font font;
    private int size;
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

    /** Whether the value is a style of the same class with the same texts, guard and size. */
    public boolean equals(Object value)
    {
        if (value == this)
        {
            return true;
        }
        // The classes must match exactly, so an instance of a subclass never equals an instance of
        // this base class.
        if (value == null || value.getClass() != getClass())
        {
            return false;
        }
        final AbstractTextStyle other = (AbstractTextStyle) value;
        return java.util.Objects.equals(text, other.text) && java.util.Objects.equals(text1, other.text1)
                && java.util.Objects.equals(text2, other.text2) && java.util.Objects.equals(text3, other.text3)
                && java.util.Objects.equals(sortableName, other.sortableName) && sizeFloat == other.sizeFloat;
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

    /**
     * Rounds the stored float size to the nearest whole number, with halves going up: 12.5 gives
     * 13 and 12.4 gives 12.
     */
    public int getSize()
    {
        return Math.round(sizeFloat);
    }

    public int hashCode()
    {
        // Hashes exactly the six values that equals compares.
        return java.util.Objects.hash(text, text1, text2, text3, sortableName, Float.valueOf(sizeFloat));
    }

    /**
     * Stores only the float size, which getSize reads back rounded.
     */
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
