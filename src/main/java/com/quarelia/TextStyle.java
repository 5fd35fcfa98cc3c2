/*
 * Describes how text is drawn: a colour, a point size and boldness, turned into a Font derived
 * from FontManager's default font. Sizes are stored as given. getSize, and the Font and resolved
 * copy built from it, read them through FontManager.clampFloatSize against the header size.
 * withDefaults fills a missing colour or a non-positive size in place, and resolved does the same
 * on a copy.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.awt.Color;
import java.awt.Font;

public class TextStyle extends Bean {
    @Alias(value = "color")
    public Color colour;
    public float size;
    public boolean bold;

    public TextStyle() {
        // new Color(0x00) is opaque black, the default text colour.
        colour = new Color(0x00);
        size = FontManager.getFontSizeFloat();
        bold = false;
    }

    public TextStyle(Color colour, float size, boolean bold) {
        this.colour = new Color(0x00);
        this.size = FontManager.getFontSizeFloat();
        this.bold = false;
        this.colour = colour;
        this.size = size;
        this.bold = bold;
    }

    public TextStyle(Color colour, boolean bold) {
        this.colour = new Color(0x00);
        // No size is passed to this constructor, so the style keeps the default font size from
        // FontManager.
        this.size = FontManager.getFontSizeFloat();
        this.bold = false;
        this.colour = colour;
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public Color getColour() {
        return colour;
    }

    public void setColour(Color colour) {
        this.colour = colour;
    }

    public float getSize() {
        // The field keeps the raw value from setSize; only this reader passes it through
        // FontManager.clampFloatSize with the header size.
        return FontManager.clampFloatSize(size, FontManager.getHeaderSize());
    }

    public void setSize(float size) {
        this.size = size;
    }


    /** Takes the colour, size and boldness of the base style (none where the base is null). */
    public void setBase(TextStyle base) {
        if (base == null) return;
        this.colour = base.colour;
        this.size = base.size;
        this.bold = base.bold;
    }

    /** This style with its unset parts filled from the defaults: black text in the default font size. */
    public TextStyle withDefaults() {
        if (colour == null) colour = new Color(0x00);
        // Zero and negative sizes count as unset: a size of 0 or -2 becomes the default font size,
        // while 0.5 is kept.
        if (size <= 0) size = FontManager.getFontSizeFloat();
        return this;
    }

    /** A copy of this style as it is drawn: the defaults filled in and the size as {@link #getSize()} gives it. */
    public TextStyle resolved() {
        // Copying first leaves this style untouched, since withDefaults changes the object it is
        // called on.
        final TextStyle style = new TextStyle(this, null).withDefaults();
        // Stores the clamped size in the field, so the copy's stored size matches the size it
        // draws with.
        style.size = style.getSize();
        return style;
    }

    /** The font style of the text: Font.BOLD where it is bold, else Font.PLAIN (as {@link #getFont()} derives it). */
    public int getStyle() {
        return isBold() ? Font.BOLD : Font.PLAIN;
    }

    public Font getFont() {
        final int style = isBold() ? Font.BOLD : Font.PLAIN;
        Font defaultFont = FontManager.getDefaultFont();
        return defaultFont.deriveFont(style, getSize());
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        TextStyle other = (TextStyle) obj;
        if (colour != other.colour) {
            if (colour == null || other.colour == null || colour.getClass() != other.colour.getClass() || !colour.equals(other.colour))
                return false;
        }
        // Compares bit patterns: unlike ==, this treats 0.0f and -0.0f as different and NaN as
        // equal to NaN.
        if (Float.floatToIntBits(size) != Float.floatToIntBits(other.size))
            return false;
        if (bold != other.bold)
            return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        TextStyle other = (TextStyle) obj;
        if (colour != other.colour) {
            if (colour == null || other.colour == null || colour.getClass() != other.colour.getClass() || !colour.equals(other.colour))
                return false;
        }
        if (Float.floatToIntBits(size) != Float.floatToIntBits(other.size))
            return false;
        if (bold != other.bold)
            return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = 31 * hashCode + (colour == null ? 0 : colour.hashCode());
        hashCode = 31 * hashCode + Float.floatToIntBits(size);
        // 1231 and 1237 are the values Boolean.hashCode uses. Example: a null colour, size 0 and
        // not bold give 31*(31*(31*1+0)+0)+1237 = 31028.
        hashCode = 31 * hashCode + (bold ? 1231 : 1237);
        return hashCode;
    }


    public TextStyle(TextStyle copyFrom, ArgumentHolder marker) {
        super();
        // Color objects are immutable, so the copy can share the reference.
        colour = copyFrom.colour;
        size = copyFrom.size;
        bold = copyFrom.bold;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TextStyle copyFrom) {
        colour = copyFrom.colour;
        size = copyFrom.size;
        bold = copyFrom.bold;
    }

    @MethodAnnotation
    @Override
    public Bean createCopy() {
        return new TextStyle(this, null);
    }
}
