/*
 * Describes a count column that is hidden, not comparable, not aggregable and has no range, and
 * whose value type is always a long. When read from a table, its value is the row count. In
 * computeValue, it is either the first id of the filtered set or the length of the value array.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

import java.lang.reflect.Array;

public final class CountFunction extends AbstractAttribute {


    public CountFunction(final SortableName name, final String inputName, final SortableName title, final String nameFormat) {
        super(name, inputName, title, nameFormat);
    }


    @Override
    public boolean supportsRange() {return false;}

    @Override
    public boolean isComparable() {return false;}

    @Override
    public boolean isAggregable() {return false;}

    @Override
    public boolean isVisible() {return false;}

    @Override
    public String getDisplayName() {
        return ChangeType.COUNT.getName();
    }

    /*
     * Implementation
     */

    @Override
    public Object readValue(final DataTable2 table, final int attIndex, final boolean asString) {
        // Boxes the row count as a Long whatever attIndex and asString are, so a 3-row table
        // yields 3L.
        return new Long(table.getRowCount());
    }

    @Override
    public Object computeValue(final Class vec, final Object a, final IntSet filteredIds, final String activeSets, final String setsToUse, final FormatSettings context) {
        // With no filter, the array length is the result: a long[] of 5 elements gives 5L.
        // Array.getLength throws IllegalArgumentException if a is not an array.
        if (filteredIds != null) {
            return filteredIds.first();
        }else {
            return (long)Array.getLength(a);
        }
    }

    @Override
    public Object getAggregateValue(DataTable2 dt, int index) {
        return new Long(0);
    }

    @Override
    public Object getRawValue(DataTable2 table, int attNum) {
        return this.getValue(table, attNum);
    }

    @Override
    public ThreadLocalFormat getFormatter(DataTable2 table, int attNum) {
        // Integer formatting from the default locale formats matches the LONG type reported by
        // resolveClass and resolveType.
        return LocaleNumberFormats.getDefault().integer;
    }

    @Override
    public NumberFormatSpec getDetails(DataTable2 table, int attNum) {
        return new NumberFormatSpec();
    }

    @Override
    public Class resolveClass(Class inputCls) {return TypeTokens.LONG;}

    @Override
    public ValueType2 resolveType(ValueType2 inputType) {return ValueType2.LONG;}
}
