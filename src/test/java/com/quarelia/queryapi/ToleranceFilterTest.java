/*
 * Checks that a ToleranceFilter, given latitude and longitude column names, a centre point and a
 * distance, keeps only the rows that lie near that centre. A small in-memory table of three places
 * backs every check, and one of those places has no coordinates. Each filter is prepared with
 * onBegin on the table before testBitImpl tests its rows.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelia.DataTable2;

import org.junit.jupiter.api.Test;

class ToleranceFilterTest {

    private static final String[] NAMES = {"City", "Lat", "Lon"};

    /**
     * The centre (59.9, 10.7) is close to Oslo. Bergen lies beyond a distance of 100 from it but
     * within 400. The third row has null coordinates.
     */
    private static final Object[][] ROWS = {
        {"Oslo", 59.91, 10.75},
        {"Bergen", 60.39, 5.32},
        {"Nowhere", null, null},
    };

    /**
     * Reads straight from NAMES and ROWS. Column 0 is typed String and every other column Double,
     * which matches the data.
     */
    private static DataTable2 places() {
        return new DataTable2() {
            @Override
            public int getColumnCount() {
                return NAMES.length;
            }

            @Override
            public int getRowCount() {
                return ROWS.length;
            }

            @Override
            public String getColumnName(final int column) {
                return NAMES[column];
            }

            @Override
            public Class<?> getColumnType(final int column) {
                return column == 0 ? String.class : Double.class;
            }

            @Override
            public Object getValue(final int column, final int row) {
                return ROWS[row][column];
            }
        };
    }

    @Test
    void keepsTheRowsWithinTheDistanceOfTheCentre() {
        final DataTable2 table = places();
        final ToleranceFilter nearOslo = new ToleranceFilter("Lat", "Lon", 59.9, 10.7, 100.0);
        nearOslo.onBegin(table);
        assertTrue(nearOslo.testBitImpl(table, 0));
        assertFalse(nearOslo.testBitImpl(table, 1));
        // A row with null latitude and longitude is not kept.
        assertFalse(nearOslo.testBitImpl(table, 2));

        // Raising the distance to 400 brings Bergen inside.
        final ToleranceFilter wide = new ToleranceFilter("Lat", "Lon", 59.9, 10.7, 400.0);
        wide.onBegin(table);
        assertTrue(wide.testBitImpl(table, 1));
    }
}
