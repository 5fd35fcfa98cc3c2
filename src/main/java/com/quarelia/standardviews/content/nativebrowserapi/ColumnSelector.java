/*
 * Turns an offset, a limit and an optional list of column names into the row range and column
 * indices to read from a DataTable2. Callers set the three fields, then call getRange and
 * getColumnIndices with the same table. A null range means no row restriction, and columns may be
 * named either by their header or by a zero-based number.
 */
package com.quarelia.standardviews.content.nativebrowserapi;

import com.quarelia.DataTable2;
import com.quarelia.RuntimeFlags;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.LocalizedException2;

import java.util.ArrayList;

class ColumnSelector {

    /**
     * Null selects every column; each entry is matched first as a column name, then as a column
     * number.
     */
    ArrayList<String> columnNames = null;
    int offset = 0;
    /**
     * A negative limit means no row cap; offset counts rows from zero.
     */
    int limit = -1;
    private static final String[] strings;

    static {
        // Packed entries: the first is 15 chars long, every later one is preceded by its length
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 15;
        int position = -1;
        if (packed.length() != 0) while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength).toCharArray());
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * Rewrites the array in place, XORing each char with a constant mixed with a mask that repeats
     * every 7 positions, and returns the interned result.
     */
    private static String decode(char[] chars) {
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 96;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (71 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns null both for an empty table and when neither offset nor limit narrows the rows, so
     * callers must read null as all rows. Example: with 10 rows, offset 3 and limit 4 give rows 3
     * through 6, while offset 8 and limit 4 are clipped to rows 8 through 9.
     */
    IntSet getRange(DataTable2 content2) {
        if (content2.getRowCount() == 0) {
            return null;
        }
        // Runs only after the empty-table case, so an offset on an empty table is never reported.
        if (offset >= content2.getRowCount()) {
            throw new LocalizedException2(strings[1] + offset);
        }
        if (offset > 0 || limit >= 0) {
            // Limit offset and limit
            int runutoIncl = content2.getRowCount() - 1;
            if (limit >= 0) {
                // Limit specified
                runutoIncl = Math.min(runutoIncl, offset+limit-1);
            }
            return IntSets.ofRange(offset, runutoIncl);
        } else {
            // No limits
            return null;
        }
    }

    int[] getColumnIndices(DataTable2 content2) {
        int loopFlag = RuntimeFlags.loopFlag();
        if (columnNames == null) {
            // All columns
            int[] indices = new int[content2.getColumnCount()];
            for (int i=0; i<indices.length; ++i) {
                indices[i] = i;
                if (loopFlag == 0) {
                    break;
                }
            }
            return indices;
        } else {
            // Specific columns
            int[] indices = new int[columnNames.size()];
            for (int i=0; i<columnNames.size(); ++i) {
                String name = columnNames.get(i);

                // Column by name?
                int nameAsInt = content2.getColumnIndex(name);
                if (nameAsInt < 0) {
                    // Column by number?
                    try {
                        int colNumber = Integer.parseInt(name);
                        // Numbers outside 0 to columnCount-1 are treated like unknown names.
                        if (colNumber >= 0 && colNumber < content2.getColumnCount()) {
                            nameAsInt = colNumber;
                        } else {
                            nameAsInt = -1;
                        }
                    } catch (NumberFormatException e) {
                    }
                }

                // A parse failure leaves nameAsInt negative as well, so a name that is neither a
                // header nor a valid number ends the whole selection with an exception carrying
                // that name.
                if (nameAsInt < 0) {
                    throw new LocalizedException2(strings[0] + name);
                }

                indices[i] = nameAsInt;
                if (loopFlag == 0) {
                    break;
                }
            }
            return indices;
        }
    }

}
