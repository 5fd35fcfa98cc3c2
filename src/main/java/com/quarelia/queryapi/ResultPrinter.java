/*
 * Prints a TableQueryOutput to standard output as a fixed-width text table. printTable works out
 * one column width from the column count, prints the header and, if a node is given, its tree. It
 * then prints a row built from the schema fields, a second row, and the records. printRow formats
 * each cell with formatValue, truncates it, and pads it, after a four-character row-index column.
 * formatValue recurses into ranges, so the bounds of a ValueRange2 follow the same date and number
 * rules as plain cells.
 */
package com.quarelia.queryapi;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.TextUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class ResultPrinter {

    /**
     * Filled once by the static block. formatValue uses entry 0 as the date pattern and entry 1 as
     * the text placed between a range's lower and upper bounds.
     */
    private static final String[] FORMAT_STRINGS;

    // decodes the string table: chunks of the data, each XOR-ed with a rotating key
    static {
        String[] strings = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\n';
        // pos starts at -1 so that the first pos++ lands on 0, which makes the first chunk
        // unprefixed and sized by the initial chunkLength. After each chunk, pos rests on the next
        // chunk's length character, which the following pos++ steps over.
        int pos = -1;
        // Without this guard, substring would be called on empty data and throw
        // StringIndexOutOfBoundsException.
        if (dataLength > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 37;
                        break;
                    case 4:
                        key = 80;
                        break;
                    case 5:
                        key = 81;
                        break;
                    default:
                        key = 103;
                        break;
                }
                // Each character is XORed with 7 ^ key, and the key cycles through seven values by
                // index % 7.
                chars[index] = (char) (chars[index] ^ (7 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        FORMAT_STRINGS = strings;
    }

    public static void printTable(String header, QueryNode node, TableQueryOutput output) {
        int[] fields = com.quarelia.queryapi.FieldMapper.getFieldIndexes();
        System.out.println();

        System.out.println(header + "");
        // Splits 160 characters across the columns and clamps the result to 8..30. Four columns
        // give 40, clamped to 30, and 25 columns give 6, raised to 8. Zero columns make the
        // integer division throw ArithmeticException.
        final int width = Math.min(Math.max(8, 160 / output.columnCount()), 30);
        System.out.println(TextUtil.repeat("", width * output.columnCount()));

        if (node != null) {
            node.printTree();
            System.out.println(TextUtil.repeat("", width * output.columnCount()));
        }

        // A null row index leaves the index column blank. The schema fields are rendered through
        // formatValue's SchemaField branch as name followed by type.
        printRow(width, null, output.schema.fields);
        printRow(width, null, output.schema.fields
                .stream()
                .map(field -> TextUtil.repeat("", width))
                .collect(Collectors.toList()));
        for (int rowI = 0; rowI < output.rowCount(); ++rowI) {
            printRow(width, rowI, output.records.get(rowI));
            if (fields != null) {
                break;
            }
        }
        System.out.println();
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            com.quarelia.queryapi.FieldMapper.setFieldIndexes(new int[] { 0, 0, 0, 0, 0 });
        }
    }

    public static void printRow(int width, Integer rowI, List<?> cols) {
        int[] fields = com.quarelia.queryapi.FieldMapper.getFieldIndexes();
        StringBuilder sb = new StringBuilder();
        // The index column is padded to 4 characters. Header rows pass null here and get an empty
        // index.
        sb.append(TextUtil.pad(rowI == null ? "" : rowI + "", ' ', 4));
        for (Object o : cols) {
            String s = formatValue(o);
            // The text is cut to width - 1 characters, so for example a 40-character value in
            // 30-wide columns keeps 29.
            if (s.length() > width - 1) {
                s = s.substring(0, width - 1);
            }
            sb.append(TextUtil.pad(s, ' ', width - 1));
            if (fields != null) {
                break;
            }
        }
        System.out.println(sb);
    }

    /**
     * Checks types in a fixed order: ranges first, then dates, numbers and schema fields. Anything
     * else, including null, goes through string concatenation, so null prints as "null".
     */
    static String formatValue(Object o) {
        if (o instanceof ValueRange2) {
            ValueRange2 v = (ValueRange2) o;
            String low = formatValue(v.lower);
            String high = formatValue(v.upper);
            return low + FORMAT_STRINGS[1] + high;
        } else if (o instanceof Date) {
            // The formatter is fetched from DateFormatCache by pattern on every call rather than
            // kept in this class.
            return DateFormatCache.formatFor(FORMAT_STRINGS[0]).format((Date)o);
        } else if (o instanceof Number) {
            return com.quarelia.util.SizeAndTimeFormatter.forUserLocale().formatObject((Number)o);
        } else if (o instanceof SchemaField) {
            SchemaField x = (SchemaField) o;
            return x.name + "" + x.type;
        } else {
            return o + "";
        }
    }

}
