/*
 * Checks that BreakdownFactory.forFilters takes the field of its breakdown from the column that a
 * filter accepts.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BreakdownFactoryTest {

    @Test
    void breaksDownByTheFieldThatTheFilterAccepts() {
        final String[] names = {"region", "product", "total"};
        // A table in memory with three string columns and one row in which every cell is "x". Only
        // the column names matter to the filter.
        final DataTable2 table = new DataTable2() {
            @Override
            public int getColumnCount() {
                return names.length;
            }

            @Override
            public int getRowCount() {
                return 1;
            }

            @Override
            public String getColumnName(final int column) {
                return names[column];
            }

            @Override
            public Class<?> getColumnType(final int column) {
                return String.class;
            }

            @Override
            public Object getValue(final int column, final int row) {
                return "x";
            }
        };
        // The filter names only "total", so of the three columns only the third fits it and not
        // the first.
        final ItemFilter4 filter = new ContainsFilter(new ArrayList<>(Arrays.asList("total")));

        assertEquals("total", BreakdownFactory.forFilters(table, null, new ItemFilter4[] {filter}).field.fieldName);
    }
}
