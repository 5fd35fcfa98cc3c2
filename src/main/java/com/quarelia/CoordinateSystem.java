/*
 * Holds a coordinate system as a name plus an optional code, with null-safe equality, hashing,
 * copying and a one-line text form. Its fixed strings come from a table that the static
 * initializer fills once, when the class loads. The constructor that takes a name and code and the
 * hashCode method both read the shared FlowCounter. The constructor advances that counter when no
 * Bean marker is set, and hashCode calls Bean.mark when the counter is nonzero.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

@TypeInfo("coordinateSystem")
public class CoordinateSystem extends Bean<CoordinateSystem> {

    public static final String EMPTY_NAME = "";
    public static final String EMPTY_CODE = "";

    public String name;
    public String code;

    /**
     * Lookup table read by index 0 to 4 from createDefault, isUnset, the constructor's error
     * message and describe; it is filled only in the static initializer.
     */
    private static final String[] STRINGS;

    // Builds the string table from its packed, encoded form
    static {
        String[] strings = new String[5];
        // The second unpack starts writing at the count the first one returns, so the entries from
        // both packed inputs sit side by side in the five slots.
        int count = unpack("", 18, 102, strings, 0);
        unpack("", 4, 75, strings, count);
        STRINGS = strings;
    }

    public static CoordinateSystem createDefault() {
        return new CoordinateSystem(STRINGS[2], STRINGS[3]);
    }

    public static boolean isUnset(CoordinateSystem system) {
        // A system counts as unset when it is null, when its code is null, or when its code equals
        // table entry 1; the name is never checked.
        return system == null || system.code == null || system.code.equals(STRINGS[1]);
    }

    /** Whether this system is unset (see {@link #isUnset(CoordinateSystem)}). */
    public boolean isUnset() {
        return isUnset(this);
    }

    public CoordinateSystem() {
    }

    /**
     * The name must be non-null or an IllegalStateException is thrown before any field is set; the
     * code may be null.
     */
    public CoordinateSystem(String name, String code) {
        int flag = FlowCounter.get();
        if (name == null) {
            throw new IllegalStateException(STRINGS[0]);
        }
        this.name = name;
        this.code = code;
        // advances the shared counter while no marker is set
        if (Bean.getMarker() == null) {
            flag++;
            FlowCounter.set(flag);
        }
    }

    public String describe() {
        // A null code yields the bare name; otherwise the result is the name, then table entry 4,
        // then the code.
        if (this.code == null) {
            return this.name;
        } else {
            return this.name + STRINGS[4] + this.code + "";
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj, NestedFilter filterForNested) {
        // The cast throws ClassCastException for any other bean type; the nested filter is never
        // used.
        CoordinateSystem other = (CoordinateSystem) obj;
        // The reference check lets two nulls count as equal, and the null guards keep equals from
        // being called on null.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (code != other.code && (code == null || other.code == null || !code.equals(other.code))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        CoordinateSystem other = (CoordinateSystem) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (code != other.code && (code == null || other.code == null || !code.equals(other.code))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int flag = FlowCounter.get();
        // Starting from 1 and multiplying by 31 for each field, two null fields give 1*31=31 and
        // then 31*31=961.
        int result = 1 * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (code == null ? 0 : code.hashCode());
        // The Bean.mark call only has a side effect; it does not change the returned hash.
        if (flag != 0) {
            Bean.mark(new String[1]);
        }
        return result;
    }

    /**
     * Copies both field references and ignores the marker; unlike the name-and-code constructor,
     * it neither checks the name nor touches FlowCounter.
     */
    public CoordinateSystem(CoordinateSystem copyFrom, CopyMarker marker) {
        name = copyFrom.name;
        code = copyFrom.code;
    }

    @MethodAnnotation
    protected void copyFields(CoordinateSystem copyFrom) {
        name = copyFrom.name;
        code = copyFrom.code;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CoordinateSystem(this, null);
    }

    // Splits the packed text into chunks (each later chunk preceded by its length) and decodes them into out
    private static int unpack(String packed, int chunkLength, int seed, String[] out, int count) {
        // Empty input writes nothing and returns the count unchanged.
        if (packed.isEmpty()) return count;
        int pos = 0;
        while (true) {
            out[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * XORs each char with the seed XOR a key chosen by its position mod 7, so running it again on
     * the output restores the input.
     */
    private static String decode(String text, int seed) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 32;
                    break;
                case 4:
                    key = 52;
                    break;
                case 5:
                    key = 4;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        // Interning makes each decoded string share one instance with any equal interned string.
        return new String(chars).intern();
    }
}
