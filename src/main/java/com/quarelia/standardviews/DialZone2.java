/*
 * A bean for one zone of a dial: start and end DialPosition bounds, a color, a label that is not
 * persisted, and a flag for each bound saying whether it is inclusive. contains checks a
 * position's fractional value against both bounds, and toString formats the two bounds with a
 * pattern built once in the static block. hashCode, matches and matchesNested all use the same six
 * fields. The copy constructor, copyFrom and copy make new DialPosition objects but share the
 * Color and label.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Persisted;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;
import java.awt.Color;

@TypeInfo("dialModelZone")
@TypeLabel("Dial model zone")
public final class DialZone2
        extends DialMappingBase<DialZone2> {
    public DialPosition start;
    public DialPosition end;
    public Color color;
    @Persisted(value = false)
    public String label;
    public boolean upperInc;
    public boolean lowerInc;

    /**
     * A new zone gets fresh default positions at both ends and closed bounds; color and label
     * start as null.
     */
    public DialZone2() {
        start = new DialPosition();
        end = new DialPosition();
        upperInc = true;
        lowerInc = true;
    }

    /**
     * Only the fractional field of each position is compared. Example with start 0.2 and end 0.5:
     * point 0.2 is inside when lowerInc is true and outside when it is false; point 0.5 is inside
     * only when upperInc is true; point 0.6 is outside either way.
     */
    public boolean contains(final DialPosition point) {
        if (lowerInc) {
            if (point.fractional < start.fractional) return false; // point is before zone
        } else {
            if (point.fractional <= start.fractional) return false; // point is before zone
        }

        if (upperInc) {
            if (point.fractional > end.fractional) return false; // point is after zone
        } else {
            if (point.fractional >= end.fractional) return false; // point is after zone
        }

        return true;
    }

    @Override
    public String toString() {
        // String.valueOf prints a null bound as "null" instead of throwing.
        return Messages.format(DialZone2.formatPattern, String.valueOf(start), String.valueOf(end));
    }
    private static final String formatPattern;
    static {
        // Decode the packed format string
        final char[] characters = "".toCharArray();
        // Each character is XORed with 127 ^ mask, where the mask is chosen by the index modulo 7,
        // so the pattern is built once when the class loads.
        for (int i = 0; i < characters.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 117;
                    break;
                }
                case 1: {
                    mask = 43;
                    break;
                }
                case 2: {
                    mask = 111;
                    break;
                }
                case 3: {
                    mask = 111;
                    break;
                }
                case 4: {
                    mask = 4;
                    break;
                }
                case 5: {
                    mask = 73;
                    break;
                }
                default: {
                    mask = 6;
                    break;
                }
            }
            characters[i] = (char)(characters[i] ^ (127 ^ mask));
        }
        formatPattern = new String(characters).intern();
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.start == null) ? 0 : this.start.hashCode());
        result = prime * result + ((this.end == null) ? 0 : this.end.hashCode());
        result = prime * result + ((this.color == null) ? 0 : this.color.hashCode());
        result = prime * result + ((this.label == null) ? 0 : this.label.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so each flag
        // adds the same amount a boxed boolean would.
        result = prime * result + (this.upperInc ? 1231 : 1237);
        result = prime * result + (this.lowerInc ? 1231 : 1237);
        return result;
    }
    @Override
    @MethodAnnotation
    public boolean matchesNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        // The cast throws ClassCastException if the bean is not a DialZone2. A reference field
        // passes when both sides hold the same object or both are null; positions are compared
        // through BeanUtils3.equalsWithFilter using the given policy.
        final DialZone2 other = (DialZone2)bean;
        if (this.start != other.start && (this.start == null || other.start == null || !BeanUtils3.equalsWithFilter(this.start, other.start, nullResultPolicy))) {
            return false;
        }
        if (this.end != other.end && (this.end == null || other.end == null || !BeanUtils3.equalsWithFilter(this.end, other.end, nullResultPolicy))) {
            return false;
        }
        // The two colors must have the same runtime class as well as be equal, so a Color subclass
        // never matches a plain Color with the same RGB.
        if (this.color != other.color && (this.color == null || other.color == null || this.color.getClass() != other.color.getClass() || !this.color.equals(other.color))) {
            return false;
        }
        if (this.label != other.label && (this.label == null || other.label == null || !this.label.equals(other.label))) {
            return false;
        }
        if (this.upperInc != other.upperInc) {
            return false;
        }
        if (this.lowerInc != other.lowerInc) {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(final Bean bean) {
        // Checks the same fields as matchesNested, except that positions are compared with
        // DialPosition.matches and no null policy is used.
        final DialZone2 other = (DialZone2)bean;
        if (this.start != other.start && (this.start == null || other.start == null || !this.start.matches((Bean)other.start))) {
            return false;
        }
        if (this.end != other.end && (this.end == null || other.end == null || !this.end.matches((Bean)other.end))) {
            return false;
        }
        if (this.color != other.color && (this.color == null || other.color == null || this.color.getClass() != other.color.getClass() || !this.color.equals(other.color))) {
            return false;
        }
        if (this.label != other.label && (this.label == null || other.label == null || !this.label.equals(other.label))) {
            return false;
        }
        if (this.upperInc != other.upperInc) {
            return false;
        }
        if (this.lowerInc != other.lowerInc) {
            return false;
        }
        return true;
    }
    /**
     * Positions are deep-copied, so changing a copy's bounds leaves the original unchanged, while
     * the Color and label references are shared.
     */
    public DialZone2(final DialZone2 that, final ArgumentHolder argumentHolder) {
        super(that, null);
        this.start = ((that.start == null) ? null : new DialPosition(that.start, null));
        this.end = ((that.end == null) ? null : new DialPosition(that.end, null));
        this.color = that.color;
        this.label = that.label;
        this.upperInc = that.upperInc;
        this.lowerInc = that.lowerInc;
    }
    @MethodAnnotation
    protected void copyFrom(final DialZone2 that) {
        // The superclass state is copied first, then each field of this zone is replaced from
        // that, the same way the copy constructor does it.
        super.copyFrom(that);
        this.start = ((that.start == null) ? null : new DialPosition(that.start, null));
        this.end = ((that.end == null) ? null : new DialPosition(that.end, null));
        this.color = that.color;
        this.label = that.label;
        this.upperInc = that.upperInc;
        this.lowerInc = that.lowerInc;
    }
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DialZone2(this, null);
    }
}
