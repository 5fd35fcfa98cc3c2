/*
 * Counts distinct values in a column and reports every result as a Long; the attribute is hidden,
 * not comparable, aggregable and offers no range. readValue returns 0 for an empty table and uses
 * the count of a set array value when the column has one. Otherwise it counts entries of a
 * long/date, double or editor-name column that differ from the last counted one, so equal values
 * collapse only where they are adjacent. computeValue delegates to
 * StringValueConverter.countValues, the aggregate value is fixed at zero, and formatting uses the
 * locale's default number formats with an empty NumberFormatSpec.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

public final class DistinctCountFunction extends AbstractAttribute {
    private static final String typeName;
    
    public DistinctCountFunction(final SortableName name, final String displayName, final SortableName idName, final String description) {
        super(name, displayName, idName, description);
    }

    @Override
    public String getDisplayName() {
        return Messages.lookup(DistinctCountFunction.typeName);
    }
    
    @Override
    public boolean isVisible() {
        return false;
    }
    
    @Override
    public boolean isComparable() {
        return false;
    }
    
    @Override
    public boolean isAggregable() {
        return true;
    }
    
    @Override
    public boolean supportsRange() {
        return false;
    }
    
    @Override
    public Object readValue(final DataTable2 primary, final int col, final boolean single) {
        // A non-null cached string table makes each loop below stop after its first entry and skip
        // its return, so control falls through to the next type test and, past the last one, to
        // the IllegalStateException.
        final String[] strs = StringValueConverter.getCachedStrings();
        try {
            // An empty table counts as zero before the column type is even looked at.
            if (primary.getRowCount() == 0) {
                return new Long(0L);
            }
            if (primary.hasValue(col)) {
                final ArrayValue row = primary.getColumn(col).getArrayValue();
                // A set array value already carries its count, so none of the typed loops runs.
                if (row != null && row.isSet()) {
                    return new Long(row.getCount(false));
                }
            }
            int count = 0;
            if (primary.isLongType(col) || primary.isDateType(col)) {
                // Long.MIN_VALUE is skipped as a missing entry and also seeds latest; e.g. [3, 3,
                // MIN, 5, 3] counts 3, skips the second 3 and the MIN, counts 5 and counts the
                // last 3, giving 3.
                long latest = Long.MIN_VALUE;
                final long[] longs = primary.getColumn(col).getLongValues();
                for (final long value : longs) {
                    if (value != Long.MIN_VALUE && value != latest) {
                        ++count;
                        latest = value;
                    }
                    if (strs != null) {
                        break;
                    }
                }
                if (strs == null) {
                    return (long)count;
                }
            }
            if (primary.isDoubleType(col)) {
                // -Double.MAX_VALUE plays the same part for doubles as Long.MIN_VALUE does for
                // longs: it is skipped as missing and seeds latest.
                double latest = -1.7976931348623157E308;
                final double[] doubles = primary.getColumn(col).getDoubleValues();
                for (final double value : doubles) {
                    if (value != -1.7976931348623157E308 && value != latest) {
                        ++count;
                        latest = value;
                    }
                    if (strs != null) {
                        break;
                    }
                }
                if (strs == null) {
                    return (long)count;
                }
            }
            if (primary.isEditorType(col)) {
                String latestVal = null;
                final Editor editor = primary.getColumn(col).getEditor();
                String[] arr;
                // A modified editor takes its names from the sheet's root instead of from the
                // editor itself, unless the cached table is set.
                if (editor.isModified()) {
                    arr = editor.getSheet().getRoot().getNames();
                    if (strs != null) {
                        arr = editor.getNames();
                    }
                }
                else {
                    arr = editor.getNames();
                }
                for (final String value : arr) {
                    // NULL_STRING is matched by reference; the case-insensitive test makes "A"
                    // followed by "a" count once, and equalsIgnoreCase(null) is false, so the
                    // first name always counts.
                    if (value != TypeTokens.NULL_STRING && value != latestVal && !value.equalsIgnoreCase(latestVal)) {
                        ++count;
                        latestVal = value;
                    }
                    if (strs != null) {
                        break;
                    }
                }
                if (strs == null) {
                    return (long)count;
                }
            }
            // Reached when no typed branch returned a count, for example for a column of none of
            // the three tested types.
            throw new IllegalStateException();
        }
        catch (final IllegalStateException ise) {
            // unwrap returns its argument, so the original exception is rethrown unchanged.
            throw unwrap(ise);
        }
    }
    
    @Override
    public Object computeValue(final Class type, final Object array, final IntSet rows, final String single, final String nested, final FormatSettings context) {
        // Only type, array, rows and nested reach countValues; single and context are not used.
        return new Long(StringValueConverter.countValues(type, array, rows, nested, false, null));
    }
    
    @Override
    public Object getAggregateValue(final DataTable2 primary, final int col) {
        // The aggregate is zero whatever the column holds.
        return new Long(0L);
    }
    
    @Override
    public Object getRawValue(final DataTable2 primary, final int col) {
        // The raw value is whatever getValue yields for the same column.
        return this.getValue(primary, col);
    }
    
    @Override
    public ThreadLocalFormat getFormatter(final DataTable2 primary, final int col) {
        return LocaleNumberFormats.getDefault().formats;
    }
    
    @Override
    public NumberFormatSpec getDetails(final DataTable2 primary, final int col) {
        return new NumberFormatSpec();
    }
    
    @Override
    public Class resolveClass(final Class type) {
        // Whatever the input type, a distinct count is a long.
        return TypeTokens.LONG_TYPE;
    }
    
    @Override
    public ValueType2 resolveType(final ValueType2 type) {
        return ValueType2.LONG;
    }
    
    private static IllegalStateException unwrap(final IllegalStateException t) {
        return t;
    }

    static {
        // The decoded text becomes typeName, the key that getDisplayName passes to
        // Messages.lookup.
        final char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with a fixed mask and a key repeating every seven positions
        if (chars.length != 0) do {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 17;
                    break;
                case 5:
                    key = 120;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (16 ^ key));
            index++;
        } while (index < chars.length);
        typeName = new String(chars).intern();
    }
}
