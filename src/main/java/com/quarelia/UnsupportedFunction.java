/*
 * Represents a column function whose operations cannot run. It reports range support and
 * comparability, but every value, format, aggregate and type resolution method throws
 * IllegalStateException, and only resolveClass succeeds by returning its input unchanged.
 * isClassAssignable admits a column only when the caller ignores mapping and the column's
 * attribute accepts unsupported functions. Its name and title come from strings built in the
 * static block when the class loads.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;

public final class UnsupportedFunction extends AbstractAttribute {


    UnsupportedFunction() {
        // DECODED_STRINGS[1] becomes the name and DECODED_STRINGS[0] the title, with an empty name
        // format; class initialization runs the static block before this constructor can use them.
        super(new SortableName(DECODED_STRINGS[1]), null, new SortableName(DECODED_STRINGS[0]), "");
    }


    @Override
    public boolean supportsRange() {return true;}

    @Override
    public boolean isComparable() {return true;}

    @Override
    public boolean isAggregable() {return false;}

    @Override
    public boolean isVisible() {return true;}

    @Override
    public boolean isClassAssignable(final DataTable2 table, final int attIndex, final boolean ignoreMapping) {
        // With ignoreMapping false the answer is always false. With it true, both the attribute's
        // acceptsUnsupported and the inherited check with ignoreMapping true must pass.
        return ignoreMapping ? table.getAttribute(attIndex).acceptsUnsupported() && super.isClassAssignable(table,
                attIndex, true) : false;
    }

    @Override
    public Class resolveClass(final Class inputCls) {return inputCls;}

    @Override
    public ValueType2 resolveType(final ValueType2 inputType) {
        // Callers must not ask for a value type; this method and every method below throw instead
        // of returning.
        throw new IllegalStateException();
    }

    /*
     * Implementation
     */

    @Override
    public Object readValue(final DataTable2 table, final int attIndex, final boolean asString) {
        throw new IllegalStateException();
    }

    @Override
    public Object computeValue(final Class vec, final Object a, final IntSet filteredIds, final String activeSets, final String setsToUse, final FormatSettings context) {
        throw new IllegalStateException();
    }

    @Override
    public ThreadLocalFormat getFormatter(final DataTable2 table, final int attNum) {
        throw new IllegalStateException();
    }

    @Override
    public NumberFormatSpec getDetails(final DataTable2 table, final int attNum) {
        throw new IllegalStateException();
    }

    @Override
    public Object getAggregateValue(final DataTable2 dt, final int index) {
        throw new IllegalStateException();
    }

    @Override
    public Object getRawValue(final DataTable2 table, final int attNum) {
        throw new IllegalStateException();
    }

    @Override
    public DataType resolveVars(final DataType inputVars) {
        throw new IllegalStateException();
    }
    private static final String[] DECODED_STRINGS;
    // Decodes the packed string constants
    static {
        String[] decoded = new String[2];
        int i = 0;
        String template = "";
        int templateLen = template.length();
        // The initial c is the length of the first chunk; after each chunk, the next char of
        // template gives the next chunk's length.
        char c = '\u0080';
        int pos = -1;
        if (template.length() != 0) while (true) {
            pos++;
            // Each chunk is XORed character by character with key ^ mask, with mask cycling over
            // seven values, and stored in order.
            char[] array = template.substring(pos, pos + c).toCharArray();
            int key = 70;
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 124;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                array[j] = (char)(array[j] ^ (key ^ mask));
                j++;
            } while (j < array.length);
            String toBeDecoded = new String(array).intern();
            decoded[i++] = toBeDecoded;
            // Stops once pos reaches the end of template, so the number of chunks must not exceed
            // the two array slots.
            if ((pos += c) < templateLen) {
                c = template.charAt(pos);
            } else {
                break;
            }
        }
        DECODED_STRINGS = decoded;
    }
}
