/*
 * Holds an optional Property and builds input settings from table rows. createItemModel takes the
 * row at an index and names it uniquely against the table's column names and the context's
 * variable names, compared without regard to case. It then returns the setting that matches the
 * row's kind: enumerated, text, integer, decimal or date. scaleValue hands a value straight to
 * AbstractStatistics.createColor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.UniqueNames;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

public class ModelFactory<T> {

    /** The property that this node holds the values of; null for nodes that stand for no single property. */
    private final Property<T> property;

    public ModelFactory() {
        this.property = null;
    }

    public ModelFactory(Property<T> property) {
        this.property = property;
    }

    public Property<T> getProperty() {
        return this.property;
    }

    public static QueryItem createItemModel(DataTable2 context, int index) {
        Bean[] cache = BeanRegistry.getCachedBeans();
        AbstractNode row = context.getRow(index);

        // An index with no row yields null instead of a setting.
        if (row == null) return null;

        TreeSet sortedNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        sortedNames.addAll(context.getTable().getColumnNames());
        sortedNames.addAll(context.getVariableNames());
        // Because the set ignores case, a row named price clashes with an existing column named
        // Price.
        String name = UniqueNames.makeUnique(row.getName(), sortedNames);

        if (row.isEnumerated()) {
            Map enumMap = row.getEnumeration().getValueMap();
            ArrayList values = new ArrayList(enumMap.keySet().size());
            for (Object key : enumMap.keySet()) {
                values.add(key.toString());
                if (cache == null) break;
            }
            // An enumeration with no values falls through to the other kind checks; otherwise the
            // first key fills both of the last two arguments.
            if (values.size() > 0) {
                return new EnumSetting(
                        name,
                        (String[]) values.toArray(new String[0]),
                        (String) values.get(0),
                        (String) values.get(0)
                );
            }
        }

        if (row.isText()) {
            return new StringOption(name, null, null);
        }

        if (row.isInteger()) {
            NumericStatistics stats = row.getIntegerStatistics();
            // The range comes from the row's statistics, and the minimum also fills the last two
            // arguments; the decimal and date branches below work the same way.
            return new LongSetting(name, stats.getMinValue(), stats.getMaxValue(),
                    stats.getMinValue(), stats.getMinValue());
        }

        if (row.isDecimal()) {
            DescriptiveStatistics stats = row.getDecimalStatistics();
            return new NumericOption(name, stats.getMinValue(), stats.getMaxValue(),
                    stats.getMinValue(), stats.getMinValue());
        }

        if (row.isDate()) {
            DateRangeSeries range = row.getDateRange();
            return new DateSetting(name, range.getMinValue(), range.getMaxValue(),
                    range.getMinValue(), range.getMinValue());
        }

        // Reached when a row matches none of the kinds, including an enumerated row with an empty
        // value map that is not also text, integer, decimal or date.
        throw new IllegalStateException();
    }

    /**
     * The colour of a value on the gradient over the range from min to max, as {@link AbstractStatistics#createColor}
     * gives it (with useColumnRange, the range of the column's statistics instead).
     */
    public static com.quarelia.util.ThemeColor scaleValue(DataTable2 table, double value, int column, float min, float max, boolean useColumnRange) {
        return AbstractStatistics.createColor(table, Double.valueOf(value), column, min, max, useColumnRange);
    }
}
