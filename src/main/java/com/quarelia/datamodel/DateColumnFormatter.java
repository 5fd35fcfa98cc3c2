/*
 * Turns the epoch-millisecond Long in one column of a row into text with a fixed date pattern. On
 * each call it fetches the formatter from a cache keyed by the format settings.
 */
package com.quarelia.datamodel;

import java.util.Date;
import java.util.List;
import java.util.function.Function;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;

public class DateColumnFormatter implements Function<List, String> {

    private final FormatSettings options;
    private final int columnIndex;
    private final String pattern;

    // Re-used date object
    private final Date date = new Date();

    public DateColumnFormatter(final FormattedColumn fc, final FormatSettings options, final String pattern) {
        this.columnIndex = fc.columnIndex;
        this.options = options;
        this.pattern = pattern;
    }

    @Override
    public String apply(final List row) {
        // Fetch the cell
        final Long cell = (Long) row.get(columnIndex);
        // The cell must hold a Long or the cast above throws; an empty cell gives null rather than
        // text.
        if (cell == null) {
            return null;
        } else {
            // Format the cell
            date.setTime(cell);
            // Each call overwrites the shared Date before formatting, so calls on one instance
            // must not overlap.
            return DateFormatCache.forKey(options).getFormat(this.pattern).format(this.date);
        }
    }

}
