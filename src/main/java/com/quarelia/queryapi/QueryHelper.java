/*
 * Static helpers for building query tables. A checked cast reports failures with texts from a
 * table that the static block fills as the class loads. Two mappings turn a table column or a
 * column kind into one of the three field types. A factory hands columns, their name and type
 * getters and a value grid to a new ColumnTableBuilder. The static string cache is shared state
 * that changes how typeOfColumn reads a column.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

@SupportedClasses({ ColumnTableBuilder.class })
public class QueryHelper {

    private static String[] stringCache;

    private static final String[] strings;

    private static final char last7bits[] = new char[] { 95, 109, 13, 44, 72, 5, 94 };

    static {
        // Room for five texts; strings keeps this array, and the methods below read its slots 0 to
        // 4 by index.
        String[] decoded = new String[5];
        int count = 0;
        // Clears the shared cache first, so typeOfColumn reports date and number columns until
        // some caller sets a cache.
        setStringCache((String[]) null);
        String encryptedString = "";
        int length = encryptedString.length();
        char partLength = '\t';
        int key = 23;
        boolean secondPart = false;
        int i = -1;
        if (length > 0) while (true) {
            i++;
            // Each chunk is partLength characters starting at i; the character right after a chunk
            // holds the next chunk's length.
            char[] chars = encryptedString.substring(i, i + partLength).toCharArray();
            int pos = 0;
            do {
                // Each character is XORed with the block's key and a mask picked from last7bits by
                // its position modulo 7.
                chars[pos] = (char) (chars[pos] ^ (key ^ last7bits[pos % 7]));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((i += partLength) < length) {
                partLength = encryptedString.charAt(i);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Continue with the second encoded block
            encryptedString = "";
            length = encryptedString.length();
            partLength = '\u0016';
            key = 95;
            secondPart = true;
            i = -1;
        }
        strings = decoded;
    }

    public static <U> U checkedCast(Object o, Class<U> target) {
        // Null input fails with a NullPointerException; an object of the wrong class fails with an
        // IllegalArgumentException that names the target class and the actual class.
        Objects.requireNonNull(o, strings[3]);
        if (!target.isInstance(o)) {
            Class<?> cls = o.getClass();
            throw new IllegalArgumentException(strings[4] + target + strings[2] + cls);
        }

        return target.cast(o);
    }

    // A date or numeric column maps to DATE or NUMBER only while no string cache is set; with a
    // cache set, and for any column that is neither, the result is TEXT.
    public static FieldType2 typeOfColumn(DataTable2 sourceData, int colIndex) {
        String[] cache = getStringCache();
        // The date and number results only apply while no string cache is set
        if (sourceData.isDate(colIndex)) {
            if (cache == null) {
                return FieldType2.DATE;
            }
        }
        if (sourceData.isNumeric(colIndex)) {
            if (cache == null) {
                return FieldType2.NUMBER;
            }
        }
        return FieldType2.TEXT;
    }

    // DOUBLE and LONG both give NUMBER; any kind other than DATE, DOUBLE, LONG and STRING, null
    // included, throws IllegalStateException.
    public static FieldType2 typeOfKind(DataType2 kind) {
        if (kind == DataType2.DATE) {
            return FieldType2.DATE;
        } else if (kind == DataType2.DOUBLE || kind == DataType2.LONG) {
            return FieldType2.NUMBER;
        } else if (kind == DataType2.STRING) {
            return FieldType2.TEXT;
        } else {
            throw new IllegalStateException(strings[0] + kind + strings[1]);
        }
    }

    public static <T> DataTable createQuery(FormatSettings context, List<T> columns,
            Function<T, String> nameGetter,
            Function<T, FieldType2> typeGetter,
            ValueGrid grid) {

        // Each call builds with its own new builder.
        ColumnTableBuilder builder = new ColumnTableBuilder();
        return builder.build(context, columns, nameGetter, typeGetter, grid);
    }

    public static void setStringCache(String[] v) {
        stringCache = v;
    }

    public static String[] getStringCache() {
        return stringCache;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException obj) {
        return obj;
    }
}
