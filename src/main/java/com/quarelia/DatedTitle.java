/*
 * Pairs a title with its source and an optional millisecond timestamp, and renders a display title
 * that appends the date, formatted with the cached ISO format for the current format settings.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.Date;

import com.quarelia.util.DateFormatCache;

public class DatedTitle {

    public final ConnectionState source;
    public final String title;
    public final Long timestamp;

    public DatedTitle(final ConnectionState source, final String title, Long timestamp) {
        this.source = source;
        this.title = title;
        this.timestamp = timestamp;
    }

    public String formatTitle() {
        String text = title;
        // A null timestamp returns the title unchanged; otherwise the separator, the formatted
        // date and a closing parenthesis are appended.
        if (timestamp != null) {
            final String dateText = DateFormatCache.forKey(FormatSettings.systemCurrent()).getIsoFormat().format(new Date(timestamp.longValue()));
            text = text + DatedTitle.dateSeparator + dateText + ")";
        }
        return text;
    }

    /**
     * Built once at class load by the XOR loop below and read by formatTitle.
     */
    private static final String dateSeparator;
    static {
        final int[] mask = {58, 103, 93, 32, 95, 89, 125};
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char)(chars[i] ^ (63 ^ mask[i % mask.length]));
        }
        dateSeparator = new String(chars).intern();
    }

}
