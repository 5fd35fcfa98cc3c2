/*
 * Describes a visible, filtered, comparable and aggregable column with range support. Its value is
 * computed by the inherited computeWithContext and read from an AbstractStatistics object. Dates
 * keep their type and other inputs become doubles, and the default, object and string readers
 * return null when the statistics are not defined.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

public final class SingleValueFunction extends AbstractValueConverter {


    public SingleValueFunction(final SortableName outputName, final String nameFormat, final SortableName inputName, final Class[] classes, final SortableName name, final String inputName0) {
        super(outputName, nameFormat, inputName, classes, name, inputName0);
    }


    @Override
    public boolean supportsRange() {return true;}

    @Override
    public boolean isComparable() {return true;}

    @Override
    public boolean isAggregable() {return true;}

    @Override
    public boolean isVisible() {return true;}

    @Override
    public boolean isFiltered() {return true;}

    /*
     * Implementation
     */

    @Override
    public Class resolveClass(final Class inputCls) {
        // Only DATE is kept; LONG and any other class map to DOUBLE.
        return (inputCls == TypeTokens.DATE) ? TypeTokens.DATE : TypeTokens.DOUBLE;
    }

    @Override
    public ValueType2 resolveType(final ValueType2 inputType) {
        // LONG widens to DOUBLE, and every other type, DATE and DOUBLE included, passes through
        // unchanged.
        return (inputType == ValueType2.LONG) ? ValueType2.DOUBLE : inputType;
    }

    @Override
    public Object computeValue(final Class vec, final Object a, final IntSet filteredIds, final String activeSets, final String setsToUse, final FormatSettings context) {
        // setsToUse is not passed on; only activeSets reaches computeWithContext.
        return computeWithContext(vec, a, filteredIds, activeSets, context);
    }

    // Functions that deal with AbstractStatistics

    @Override
    public Object readDefault(final AbstractStatistics stats) {
        return stats.isDefined() ? stats.getDefaultValue() : null;
    }


    @Override
    public Object readObject(final AbstractStatistics stats) {
        return stats.isDefined() ? stats.getObjectValue() : null;
    }

    @Override
    public Object readString(final AbstractStatistics stats) {
        return stats.isDefined() ? stats.getStringValue() : null;
    }

    @Override
    public ThreadLocalFormat readDisplayType(final AbstractStatistics stats) {
        // Unlike the three read methods above, this does not check isDefined before reading from
        // stats.
        return stats.getSource().getValueFormatHolder();
    }

}
