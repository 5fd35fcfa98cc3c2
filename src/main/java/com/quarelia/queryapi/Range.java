/*
 * Bean describing a window of rows by a start index and a length, both nullable Longs. Validation
 * runs through setStrictMode, which calls checkRange. That check fills a null start with zero and
 * rejects a negative start or a non-positive length, so validating also mutates the object.
 * normalized reuses the same check and turns a range that covers everything into null. Exception
 * messages and the toString separator come from a table that the static block fills when the class
 * loads.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * A range of indexes within a table or grid output.
 *
 * Used to limit data retrieved.
 */
@ApiNameAnnotation("A range of indexes within a table or grid output. Used to limit data retrieved.")
@TypeInfo(group="QueryApi", value="Range")
@Inspectable(  )
@InheritedMarker(  )
public final class Range extends QueryApiBean {
    @ApiNameAnnotation("The first row to retrieve, counting from zero. Defaults to zero if unspecified.")
    @LegacyField(description="offset")
    public Long start;
    @ApiNameAnnotation("The number of rows to retrieve. Unbounded if unspecified. It must be a positive integer, or null.")
    @LegacyField(description="size")
    public Long length;

    public Range() {
    }

    /**
     * Each value is widened to long and null stays null. For example, new Range(5, null) gives
     * start 5 and an unbounded length.
     */
    public Range(Integer start, Integer length) {
        this(
            (start == null)?null:start.longValue(),
            (length == null)?null:length.longValue()
        );
    }

    public Range(Long start, Long length) {
        this.start = start;
        this.length = length;
    }

    @Override
    public String toString() {
        // Through string concatenation a null field prints as "null". The separator between start
        // and length comes from the message table.
        return start + messages[2] + length;
    }

    @Override
    public final void setStrictMode(boolean strictMode) throws ValidatingRestException {
        // The strictMode argument is not read, so a call with either true or false runs the full
        // range check.
        checkRange();
    }

    private void checkRange() throws ValidatingRestException {
        // Setting the default before the sign check keeps the comparison below from unboxing null.
        // After this line start is non-null, even if validation then throws.
        if (start == null) start = 0L;
        if (start < 0) throw new ValidatingRestException(messages[1]);
        // A null length means unbounded and is accepted without any further check.
        if (length == null) return;
        // Zero is rejected along with negative values, so a length of 0 throws and a length of 1
        // passes.
        if (length <= 0) throw new ValidatingRestException(messages[0]);
    }

    /**
     *  Validates the given Range and returns it, or null if it starts at zero and has no length
     */
    public static Range normalized(Range range) throws ValidatingRestException {
        // Returns null for a null range without throwing.
        if (range == null) return null;
        range.checkRange();
        // checkRange has already set start to a non-null value, so this unboxing cannot fail. (0,
        // null) returns null, while (0, 10) and (3, null) return the range itself. (null, null)
        // also returns null, because its start was defaulted to 0.
        if (range.start != 0) return range;
        if (range.length != null) return range;
        return null;
    }

    //<editor-fold defaultstate="collapsed">

    @MethodAnnotation()
    @Override
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        // When the Long references differ, the values are compared with equals, so two separately
        // boxed equal values such as 1000L still match.
        Range that = (Range)obj;
        if (this.start != that.start && !(this.start != null && that.start != null && this.start.equals(that.start))) return false;
        if (this.length != that.length && !(this.length != null && that.length != null && this.length.equals(that.length))) return false;
        return true;
    }

    @MethodAnnotation()
    @Override
    public boolean equalsValue(Bean obj) {
        Range that = (Range)obj;
        if (this.start != that.start && !(this.start != null && that.start != null && this.start.equals(that.start))) return false;
        if (this.length != that.length && !(this.length != null && that.length != null && this.length.equals(that.length))) return false;
        return true;
    }

    @MethodAnnotation()
    @Override
    public int hashCode() {
        int hash = 1;
        // A range of (0, null) hashes to (1*31 + 0)*31 + 0 = 961, since Long.hashCode(0) is 0.
        hash = hash * 31 + (this.start == null ? 0 : this.start.hashCode());
        hash = hash * 31 + (this.length == null ? 0 : this.length.hashCode());
        return hash;
    }

    @MethodAnnotation()
    protected void copyFields(Range copyFrom) {
        super.copyFrom(copyFrom);
        this.start = copyFrom.start;
        this.length = copyFrom.length;
    }

    /**
     * The marker argument is not read. Both Long fields are shared with the source, which is
     * harmless because Long is immutable.
     */
    public Range(Range copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.start = copyFrom.start;
        this.length = copyFrom.length;
    }

    @Override
    @MethodAnnotation()
    public Bean copy() {
        return new Range(this, null);
    }

    /** A copy of this range, for a query node to hold. */
    public Bean get() {
        // Returns the new object that copy() creates, so the caller gets its own Range, not this
        // one.
        return copy();
    }

    //</editor-fold>

    private static final String[] messages;
    // decodes the message table
    static {
        // The table has three slots, matching indices 0 to 2 that checkRange and toString read.
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '<';
        int pos = -1;
        // The loop body runs only when the source string has at least one character, and it stops
        // at the break once no input is left.
        if (encodedLength > 0) while (true) {
            pos++;
            // Each chunk begins just after position pos, which holds its length character. The
            // first chunk instead uses the initial chunkLength.
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters and is XORed with the constant 2 before
                // it is applied to each character.
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (2 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character after a chunk gives the length of the next one. Reaching the end of
            // the source ends the loop.
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        messages = decoded;
    }
}
