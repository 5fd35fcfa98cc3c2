/*
 * Turns cells of a DataTable2 into text for export, one cell at a time. getCellText formats dates
 * with the DateFormat from setDateFormat when one is set, and uses the table's own formatting
 * otherwise. Any text longer than 32767 chars is cut, and a flag records that this happened.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CellValueFormatter {
    public final int maxCellLength = 32767;
    protected final DataTable2 source;
    private boolean truncated = false;
    private DateFormat dateFormat = null;

    public CellValueFormatter(final DataTable2 source) {
        this.source = source;
    }

    public Class getColumnClass(final int columnIndex) {
        return this.source.columnType(columnIndex);
    }

    public String getColumnName(final int columnIndex) {
        return this.source.getColumn(columnIndex).getName();
    }

    public TimeZone getTimeZone(final int columnIndex) {
        return this.source.getColumn(columnIndex).getFormatSettings().timeZone;
    }

    public void setDateFormat(final DateFormat df) {
        this.dateFormat = df;
    }

    public String getCellText(final int colIndex, final int rowIndex) {
        String assertedValue = null;
        // The date path is taken only when a format is set and the column is a date column. A null
        // date falls through to the empty-string return.
        if (this.dateFormat != null && this.source.isDateColumn(colIndex)) {
            final Date v = this.source.getDate(colIndex, rowIndex);
            if (v != null) {
                assertedValue = this.dateFormat.format(v);
            }
        }
        else {
            assertedValue = this.source.formatValue(colIndex, rowIndex, false);
        }
        // Text is cut to its first 32767 chars. A 40000-char value comes back as 32767 chars.
        // truncated is never cleared, so it stays true for every later cell.
        if (assertedValue != null && assertedValue.length() > 32767) {
            assertedValue = assertedValue.substring(0, 32767);
            this.truncated = true;
        }
        return (assertedValue == null) ? "" : assertedValue;
    }

    /**
     * Reports whether any cell formatted by this instance has ever been cut, not only the last
     * one.
     */
    public boolean isTruncated() {
        return this.truncated;
    }
}
