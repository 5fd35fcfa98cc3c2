package com.quarelia;

import java.awt.Component;

import com.quarelia.util.TypeTokens;

/**
 * Converts the text columns of a table to the type that all of their values read as (ArrayValueFactory's automatic
 * conversion of a list's values): whole numbers, else decimal numbers. A column with a value that reads as neither
 * stays text; empty values are missing values.
 */
public final class DataConverter {

    private DataConverter() {
    }

    /**
     * Converts the text columns of the table in place.
     *
     * @param parent the component that asked for the conversion, or null
     * @param table the table whose columns are converted
     */
    public static void convert(final Component parent, final DataTable table) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            final Class<?> type = table.getColumnType(column);
            if (type != TypeTokens.STRING && type != TypeTokens.STRING_ARRAY) {
                continue;
            }
            final int rowCount = table.getRowCount();
            final Long[] longs = new Long[rowCount];
            final Double[] doubles = new Double[rowCount];
            boolean whole = true;
            boolean decimal = true;
            boolean any = false;
            for (int row = 0; row < rowCount && decimal; row++) {
                final Object value = table.getValue(column, row);
                final String text = value == null ? "" : String.valueOf(value).trim();
                if (text.isEmpty()) {
                    continue;
                }
                any = true;
                if (whole) {
                    try {
                        longs[row] = Long.valueOf(text);
                    } catch (NumberFormatException e) {
                        whole = false;
                    }
                }
                try {
                    doubles[row] = Double.valueOf(text);
                } catch (NumberFormatException e) {
                    decimal = false;
                }
            }
            if (!any || !decimal) {
                continue;
            }
            if (whole) {
                table.setColumnData(column, longs, TypeTokens.INTEGER, null, null, null);
            } else {
                table.setColumnData(column, doubles, TypeTokens.DOUBLE, null, null, null);
            }
        }
    }
}
