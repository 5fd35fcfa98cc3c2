/*
 * Collects the records that lie between an opening marker record and a closing marker record,
 * matching each marker against a record's first field while ignoring case. addField buffers the
 * current record's fields. endRecord waits for the opening record, which is not kept, then stores
 * each following record until the closing record. At the closing record it returns false, and that
 * record is not stored. getRows hands out the collected list itself, not a copy.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ReportValidationError;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionReader extends RecordReader {
    private List<String> fields = new ArrayList<String>();
    private List<List<String>> rows = new ArrayList<List<String>>();
    private boolean inSection = false;

    private static final String[] MARKERS;

    static {
        // Packed encoded strings: the first has a fixed length, each later one is preceded by its length char.
        String packed = "";
        // Index 0 holds the closing marker and index 1 the opening marker, as endRecord uses them.
        String[] strings = new String[2];
        int count = 0;
        int start = 0;
        int length = 12;
        if (packed.length() > 0) while (true) {
            strings[count++] = decode(packed.substring(start, start + length));
            start += length;
            if (start >= packed.length()) {
                break;
            }
            // The length char is read as a number and then skipped, so the next chunk begins right
            // after it.
            length = packed.charAt(start);
            start++;
        }
        MARKERS = strings;
    }

    @Override
    protected void addField(String value) throws ReportValidationError {
        fields.add(value);
    }
    public SectionReader(TableDataOptions config) {
        super(config);
    }
    @Override
    public boolean endRecord() throws ReportValidationError {
        if (inSection) {
            // a record starting with the closing marker ends reading
            if (fields.size() > 0 && ValueUtils.equalIgnoreCase(fields.get(0), MARKERS[0])) {
                return false;
            }
            // The list object itself is stored, which is why a fresh list is created below.
            // Clearing this one instead would empty the row just saved.
            rows.add(fields);
        } else if (fields.size() > 0 && ValueUtils.equalIgnoreCase(fields.get(0), MARKERS[1])) {
            inSection = true;
        }
        fields = new ArrayList<String>();
        return true;
    }
    public List<List<String>> getRows() {
        return rows;
    }

    // Each char is XORed with a position-dependent key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 70;
                    break;
                case 4:
                    key = 55;
                    break;
                case 5:
                    key = 15;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (109 ^ key));
            i++;
        } while (i < chars.length);
        // The result is as long as the input, and interning makes equal results share one
        // instance.
        return new String(chars).intern();
    }
}
