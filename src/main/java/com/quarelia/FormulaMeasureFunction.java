package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;

/**
 * The setting of a formula measure (BaseOptions of MeasureType.FORMULA, ToggleAction.FORMULA): its name and title for
 * the measure lists. The measure's formula computes its values; this setting takes the formula's value as it is.
 */
public final class FormulaMeasureFunction extends AbstractAttribute {

    public static final SortableName FORMULA_NAME = new SortableName(ChangeType.FORMULA.getName());

    public FormulaMeasureFunction() {
        super(FORMULA_NAME, ChangeType.FORMULA.getName(), FORMULA_NAME, ChangeType.FORMULA.getName());
    }

    @Override
    public boolean supportsRange() {return false;}

    @Override
    public boolean isComparable() {return true;}

    @Override
    public boolean isAggregable() {return false;}

    /** Only formula measures use it: the function lists never offer it (as the record count). */
    @Override
    public boolean isVisible() {return false;}

    @Override
    public Class resolveClass(final Class inputCls) {return inputCls;}

    @Override
    public ValueType2 resolveType(final ValueType2 inputType) {return inputType;}

    /*
     * Implementation
     */

    /** The formula's value: the first value of the column that the formula fills (null without rows). */
    @Override
    public Object readValue(final DataTable2 table, final int attIndex, final boolean asString) {
        return table.getRowCount() == 0 ? null : table.getValue(attIndex, 0);
    }

    @Override
    public Object computeValue(final Class vec, final Object a, final IntSet filteredIds, final String activeSets, final String setsToUse, final FormatSettings context) {
        return computeWithContext(vec, a, filteredIds, activeSets, context);
    }

    @Override
    public Object getAggregateValue(final DataTable2 table, final int attNum) {
        return getValue(table, attNum);
    }

    @Override
    public Object getRawValue(final DataTable2 table, final int attNum) {
        return getValue(table, attNum);
    }

    /** The format of the formula's column. */
    @Override
    public ThreadLocalFormat getFormatter(final DataTable2 table, final int attNum) {
        return table.getColumn(attNum).getParentBinding();
    }
}
