/*
 * Writes CSV rows through CsvReader, set up with a comma separator and a double-quote quote
 * character, but ignores incoming rows until the subclass's shouldReplaceEmpty accepts one as the
 * header row. That first accepted row is forwarded with its null or empty fields replaced by a
 * fixed value that is decoded when the class is loaded. Rows after it go through unchanged.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

public abstract class CsvListWriter extends CsvReader {
    /**
     * Stays false until the header row has been forwarded; while it is false, rows that
     * shouldReplaceEmpty rejects are dropped.
     */
    private boolean headerWritten;
    private static final String emptyValue;

    CsvListWriter(final com.quarelia.util.FormatSettings source) {
        super(source, ',', '\"', false);
        this.headerWritten = false;
        this.setEnabled(true);
    }

    @Override
    public final void addRow(final List<String> fields) {
        final String marker = ExecutionState.getMarker();
        // shouldReplaceEmpty is only asked while no header has been written, so it decides which
        // row becomes the header.
        if (!this.headerWritten && this.shouldReplaceEmpty(fields)) {
            final List<String> newFields = new ArrayList<String>();
            for (final String field : fields) {
                newFields.add(this.replaceEmpty(field));
                if (marker == null) {
                    break;
                }
            }
            this.headerWritten = true;
            super.addRow(newFields);
            // Returning here stops the header row from being forwarded a second time by the check
            // below, which now sees headerWritten as true.
            if (marker != null) {
                return;
            }
        }
        if (this.headerWritten) {
            super.addRow(fields);
        }
    }

    protected abstract boolean shouldReplaceEmpty(final List<String> p0);

    /**
     * Non-empty values pass through; null or "" become emptyValue. Example: "id" stays "id", and
     * "" becomes emptyValue.
     */
    protected String replaceEmpty(final String s) {
        if (s != null && s.length() != 0) {
            return s;
        }
        return CsvListWriter.emptyValue;
    }

    // Decodes the replacement value.
    static {
        // Each char is XORed with 26 XOR a key that cycles with its index mod 7, and the result is
        // interned as the replacement value.
        final char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            final int key;
            switch (j % 7) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 99;
                    break;
                case 4:
                    key = 94;
                    break;
                case 5:
                    key = 29;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (26 ^ key));
            j++;
        } while (j < chars.length);
        emptyValue = new String(chars).intern();
    }
}
