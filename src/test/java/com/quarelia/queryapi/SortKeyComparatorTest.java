/*
 * Checks SortKeyComparator with a custom value order. compareColumn compares two rows of one
 * column by each value's position in the sort's order list, matching case-insensitively, and
 * places values missing from the list after all listed ones. A null in the list gives null rows a
 * position.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelia.DataTable2;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortKeyComparatorTest {

    /**
     * A one-column string table whose rows are the given values in order.
     */
    private static DataTable2 column(final Object... values) {
        return new DataTable2() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public int getRowCount() {
                return values.length;
            }

            @Override
            public String getColumnName(final int column) {
                return "Priority";
            }

            @Override
            public Class<?> getColumnType(final int column) {
                return String.class;
            }

            @Override
            public Object getValue(final int column, final int row) {
                return values[row];
            }
        };
    }

    @Test
    void ordersValuesAsTheSortsOrderListsThemCaseBlindWithOthersAfter() {
        // The rows are 0 low, 1 High, 2 Other, 3 medium and 4 null, and the order list puts null
        // first, then High, Medium and Low.
        final DataTable2 table = column("low", "High", "Other", "medium", null);
        final List<Object> order = Arrays.asList(null, "High", "Medium", "Low");
        final SortKeyComparator comparator = new SortKeyComparator(table, Arrays.asList(order));

        // The third argument 0 picks the only column. High (position 1) sorts before medium
        // (position 2), although the table and the list spell them with different case.
        assertTrue(comparator.compareColumn(1, 3, 0) < 0);
        assertTrue(comparator.compareColumn(0, 3, 0) > 0);
        assertTrue(comparator.compareColumn(3, 0, 0) < 0);
        // The null row sorts first because null heads the order list.
        assertTrue(comparator.compareColumn(4, 1, 0) < 0);
        // "Other" is not listed, so it sorts after "low", the last listed value.
        assertTrue(comparator.compareColumn(2, 0, 0) > 0);
        assertTrue(comparator.compareColumn(0, 2, 0) < 0);
    }
}
