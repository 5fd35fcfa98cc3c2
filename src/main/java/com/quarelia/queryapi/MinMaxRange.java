/*
 * Holds an inclusive lower and upper bound, each a number or a date, for a query range. Strict
 * mode requires both bounds to be set. Equality compares the bounds by runtime class and then
 * through BeanUtils3, and copying duplicates each bound with ListCopier. The message texts used by
 * validation and formatting come from a static table that decodeInto fills once, when the class
 * loads.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.Messages;

import java.text.Format;
import java.util.Date;

@ApiNameAnnotation("Stores min and max bound values of a range.")
@TypeInfo(group="QueryApi", value="MinMaxRange")
@Inspectable
public class MinMaxRange extends QueryApiBean  {
    
    @ApiNameAnnotation("Min bound of range - inclusive")
    @RestFieldOptions(value = {Number.class, Date.class})
    public Object min;
    
    @ApiNameAnnotation("Max bound of range - inclusive")
    @RestFieldOptions(value = {Number.class, Date.class})
    public Object max;

    public MinMaxRange(){
    }
    public MinMaxRange( Object min, Object max ){
        this.min = min;
        this.max = max;
    }
    
    @Override
    public String toString() {
        // Writes min directly followed by max with no separator; a null bound shows as the text
        // null.
        return ""+min+""+max+"";
    }

    @Override
    public void setStrictMode( boolean strictMode ) throws ValidatingRestException {
        // Superclass checks run first. Min is then checked before max, so when both bounds are
        // missing the min message is the one thrown.
        super.setStrictMode(strictMode);
        
        // the min bound is required
        if (this.min == null) throw new
            ValidatingRestException(strings[1]);
        
        // the max bound is required
        if (this.max == null) throw new
            ValidatingRestException(strings[2]);
        
    }
    
    public String format(Format format) {
        // Each bound is rendered by the given Format before both are placed into the first message
        // text.
        return Messages.format( strings[0], format.format(this.min), format.format(this.max) );
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested( Bean obj, NullResultPolicy policy ) {
        // The cast throws ClassCastException if obj is another bean type. A bound that is the same
        // reference, or null on both sides, is skipped. Otherwise a single null or differing
        // runtime classes give false, so Integer 5 and Long 5 are unequal.
        MinMaxRange other = (MinMaxRange) obj;
        if (this.min != other.min) {
            if (this.min == null) {
                return false;
            }
            if (other.min == null) {
                return false;
            }
            if (this.min.getClass()!=other.min.getClass()) {
                return false;
            }
            if (!BeanUtils3.valuesEqualNested(this.min, other.min, policy)) {
                return false;
            }
        }
        if (this.max != other.max) {
            if (this.max == null) {
                return false;
            }
            if (other.max == null) {
                return false;
            }
            if (this.max.getClass()!=other.max.getClass()) {
                return false;
            }
            if (!BeanUtils3.valuesEqualNested(this.max, other.max, policy)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue( Bean obj ) {
        // Same rules as equalsWithNested, but the last comparison uses BeanUtils3.valuesEqual with
        // no null result policy.
        MinMaxRange other = (MinMaxRange) obj;
        if (this.min != other.min) {
            if (this.min == null) {
                return false;
            }
            if (other.min == null) {
                return false;
            }
            if (this.min.getClass()!=other.min.getClass()) {
                return false;
            }
            if (!BeanUtils3.valuesEqual(this.min, other.min)) {
                return false;
            }
        }
        if (this.max != other.max) {
            if (this.max == null) {
                return false;
            }
            if (other.max == null) {
                return false;
            }
            if (this.max.getClass()!=other.max.getClass()) {
                return false;
            }
            if (!BeanUtils3.valuesEqual(this.max, other.max)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both bounds null, the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((this.min == null) ? 0 : this.min.hashCode());
        result = prime * result + ((this.max == null) ? 0 : this.max.hashCode());
        return result;
    }

    public MinMaxRange(MinMaxRange src, ArgumentHolder marker) {
        super(src, null);
        // A null bound stays null without calling the copier.
        this.min = src.min == null ? null : ListCopier.copyValue( Object.class, src.min);
        this.max = src.max == null ? null : ListCopier.copyValue( Object.class, src.max);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(MinMaxRange src) {
        // Superclass fields are copied before the bounds are replaced.
        super.copyFrom(src);
        this.min = src.min == null ? null : ListCopier.copyValue( Object.class, src.min);
        this.max = src.max == null ? null : ListCopier.copyValue( Object.class, src.max);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new MinMaxRange(this, null);
    }

    // Strings, stored encoded
    private static final String[] strings;

    static {
        // Three slots match the indexes 0 to 2 read by format and setStrictMode.
        String[] decoded = new String[3];
        decodeInto(decoded, 0, "", '\n', 39);
        strings = decoded;
    }

    /** Decodes the entries packed in one literal; every entry after the first is preceded by its length. */
    private static int decodeInto(String[] out, int count, String packed, int firstLength, int key) {
        final int[] mask = { 63, 72, 115, 61, 95, 90, 77 };
        int length = firstLength;
        int pos = 0;
        // Returns count unchanged, writing no slot, when there is nothing packed.
        if (packed.length() == 0) return count;
        while (true) {
            // The packed layout is the first entry of firstLength chars, then, for each further
            // entry, one char holding its length followed by that many chars.
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each char is XORed with key combined with the mask entry at i mod 7, so applying
                // the same XOR again restores the char.
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            // Stops once the position reaches the end and returns how many slots are filled in
            // total.
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }
}
