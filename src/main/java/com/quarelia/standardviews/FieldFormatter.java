package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * Writes a value as a field of a table writes its values (a cross tab's difference rows use it for their differences).
 */
public class FieldFormatter {

    /** The value written as the column of the table writes its values; empty for null. */
    public String format(DataTable2 table, int column, Object value) {
        return table.format(column, value);
    }
}
