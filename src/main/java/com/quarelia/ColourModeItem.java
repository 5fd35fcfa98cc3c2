/*
 * Mode item whose value is a java.awt.Color, shown as the hex text from ColorUtil.toHex, or as the
 * translation of nullText when the colour is null. It builds on ValueItem and adds the colour to
 * equality, hashing and copying after the superclass checks. The text that Messages.translate
 * receives for a null colour is built once in the static initialiser.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import java.awt.Color;

@TypeInfo("colourModeItem")
public class ColourModeItem extends ValueItem<Color> {

    public Color value;

    @Override
    public Color getValue() {
        return value;
    }

    @Override
    public void setValue(Color value) {
        this.value = value;
    }

    public ColourModeItem() {
    }

    /**
     * Takes an AbstractValueOwner rather than a ModeItemOwner; the owner goes straight to the
     * superclass constructor.
     */
    public ColourModeItem(AbstractValueOwner<?> p, Color value) {
        super(p);
        this.value = value;
    }

    /**
     * The colour comes in as a parameter, so a caller can format a colour other than the stored
     * one.
     */
    @Override
    public String formatValue(DataTable2 context, Color value) {
        if (value == null) {
            return Messages.translate(nullText);
        } else {
            return ColorUtil.toHex(value);
        }
    }

    @Override
    public String getDisplayText(DataTable2 context) {
        String text = formatValue(context);
        // Only when the stored colour is set is the text replaced by its hex form; a null colour
        // keeps the translated text from formatValue.
        if (value != null && text != null) {
            text = ColorUtil.toHex(value);
        }
        return text;
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        ColourModeItem other = (ColourModeItem) obj;
        // Beyond a null-safe equals, both colours must have the same runtime class, so an instance
        // of a Color subclass never matches a plain Color even with equal components.
        if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
                || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        if (!super.matches(obj)) {
            return false;
        }
        ColourModeItem other = (ColourModeItem) obj;
        if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
                || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Extends the superclass hash by one step: super.hashCode() * 31 plus the colour's hash,
        // or plus 0 when the colour is null.
        return super.hashCode() * 31 + (value == null ? 0 : value.hashCode());
    }

    public ColourModeItem(ColourModeItem copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // The Color reference is shared with the source rather than duplicated.
        value = copyFrom.value;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ColourModeItem copyFrom) {
        super.copyFieldsFrom(copyFrom);
        value = copyFrom.value;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ColourModeItem(this, null);
    }

    private static final String nullText;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // Each char is XORed with 88 XORed with a value picked by its index modulo 7, and the
        // result is interned; the loop is skipped when the array has no chars.
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^
                    (88 ^ (i % 7 == 0 ? 69 :
                            i % 7 == 1 ? 114 :
                                    i % 7 == 2 ? 2 :
                                            i % 7 == 3 ? 100 :
                                                    i % 7 == 4 ? 79 :
                                                            i % 7 == 5 ? 53 :
                                                                    108)));
            i++;
        } while (i < chars.length);
        nullText = new String(chars).intern();
    }
}
