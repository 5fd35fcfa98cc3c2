package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.DataTable2;

import java.io.IOException;

/**
 * Writes the values of one table column as text to a resource.
 */
public class RowWriter {

    public static final String EMPTY = "";

    public static void writeRow(DataTable2 table, String id, final com.quarelia.util.res.Resource resource) throws IOException {
        // limit the rows
        StringBuilder builder;
        int rows = table.getRowCount();
        int dataLimit = FeatureFlags.getMaxRowCount();
        if (rows > dataLimit) {
            rows = dataLimit;
        }
        int column = table.getColumnIndex(id);
        String[] columnList = ColumnUtil.getColumnNames();
        builder = new StringBuilder();
        builder.append(labels[2] + table.getColumnLabel(column) + labels[0]);
        int row = 0;
        while (row < rows) {
            String dataValue = table.getString(column, row);
            if (dataValue == null) {
                dataValue = "";
            }
            builder.append(dataValue).append(labels[1]);
            row++;
            if (columnList == null) {
                break;
            }
        }
        String report = builder.toString();
        resource.write(report);
    }

    private static final String[] labels;

    static {
        String[] decoded = new String[3];
        unpack(decoded, 0, "", '\u0002', 103);
        labels = decoded;
    }

    /**
     * Decodes a packed, length-prefixed string table into {@code target} starting at {@code start}.
     * @return the index after the last decoded string
     */
    private static int unpack(String[] target, int start, String packed, int firstLength, int key) {
        int next = start;
        int length = firstLength;
        int offset = 0;
        if (packed.length() == 0) return next;
        while (true) {
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            target[next++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return next;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 36;
            case 1:
                return 21;
            case 2:
                return 17;
            case 3:
                return 64;
            case 4:
                return 126;
            case 5:
                return 102;
            default:
                return 102;
        }
    }
}
