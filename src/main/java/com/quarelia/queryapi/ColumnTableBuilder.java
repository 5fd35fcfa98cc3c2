/*
 * Turns a column-major grid of cell values, plus one descriptor per column, into a DataTable
 * backed by typed primitive or String arrays. build walks the columns in registry order. For each
 * column, the caller's functions supply the name and field type, columnType maps that type to a
 * storage token (choosing long or double for numbers by scanning the cells), newArray allocates
 * the matching array, and storeValue writes each normalized cell. build and storeValue both read
 * the shared FilterConverter strict flag, and build may invert it before returning. Exception
 * texts are taken from STRINGS, which the static initializer fills.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable;
import com.quarelia.DefaultValue;
import com.quarelia.RetainedMarker;
import com.quarelia.bean.BeanContext;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

@RetainedMarker
public class ColumnTableBuilder
{

    /**
     * Column i of grid must describe registry element i. The returned table keeps registry order
     * and holds rowCount entries per column.
     */
    public <T> DataTable build(FormatSettings format, List<T> registry, Function<T,String> names, Function<T,FieldType2> types, ValueGrid grid)
    {
        // Read once here; storeValue reads the same flag again for each cell.
        boolean strict = FilterConverter.isStrict();
        Objects.requireNonNull(names);
        Objects.requireNonNull(types);
        // Checked only when assertions are enabled. Otherwise a registry shorter than the grid
        // fails in registry.get, and extra registry entries are ignored.
        assert grid.columnCount() == registry.size();

        int columnCount = grid.columnCount();
        int rowCount = grid.rowCount();
        String[] columnNames = new String[columnCount];
        Class[] columnTypes = new Class[columnCount];
        Object[] columnData = new Object[columnCount];
        for (int columnIndex = 0; columnIndex < columnData.length; columnIndex++) {
            T column = registry.get(columnIndex);
            String columnName = names.apply(column);
            FieldType2 columnType = types.apply(column);
            columnNames[columnIndex] = columnName;
            // The storage type is fixed before allocation because newArray picks the array kind
            // from it.
            columnTypes[columnIndex] = columnType(columnType, grid, columnIndex);
            columnData[columnIndex] = newArray(columnTypes[columnIndex], rowCount);
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                Object cell = grid.cell(columnIndex, rowIndex);
                Object value;
                // In strict mode the cells are normalized: integral boxes widen to Long, any other
                // Number becomes Double, strings are trimmed, and a ValueRange2 is reduced to its
                // lower bound. For example, Integer 7 becomes Long 7 and then long 7 in a LONG
                // column.
                if (cell == null && strict) {
                    value = null;
                } else if ((cell instanceof Long || cell instanceof Double) && strict) {
                    value = cell;
                } else if ((cell instanceof Integer || cell instanceof Short || cell instanceof Byte) && strict) {
                    value = new Long(((Number) cell).longValue());
                } else if (cell instanceof Number && strict) {
                    value = new Double(((Number) cell).doubleValue());
                } else if (cell instanceof Date && strict) {
                    value = cell;
                } else if (cell instanceof String && strict) {
                    value = ((String) cell).trim();
                } else if (cell instanceof ValueRange2 && strict) {
                    value = ((ValueRange2) cell).lower;
                } else {
                    throw new RuntimeException(STRINGS[5] + cell.getClass());
                }
                // The column arrays are shared, so storeValue writes in place at the given column
                // and row.
                storeValue(columnData, columnIndex, rowIndex, columnTypes, value);
                if (!strict)
                    break;
            }
            if (!strict)
                break;
        }
        DataTable table = new DataTable(columnNames, columnTypes, columnData, rowCount, DefaultValue.create(), false, format);
        table.unbind();
        // With no active BeanContext the strict flag is inverted, so the next call sees the
        // opposite setting.
        if (BeanContext.current() == null)
            FilterConverter.setStrict(!strict);
        return table;
    }

    /**
     * Nulls become sentinels: -Double.MAX_VALUE in double columns, Long.MIN_VALUE in long and date
     * columns, and null in String columns. The value must already be the boxed type that matches
     * the column, or the cast throws ClassCastException.
     */
    private void storeValue(Object[] array, int columnIndex, int rowIndex, Class[] types, Object value)
    {
        boolean strict = FilterConverter.isStrict();
        if (types[columnIndex] == TypeTokens.DOUBLE) {
            ((double[]) array[columnIndex])[rowIndex] = value == null ? -Double.MAX_VALUE : ((Double) value).doubleValue();
            if (strict)
                return;
        }
        if (types[columnIndex] == TypeTokens.LONG) {
            ((long[]) array[columnIndex])[rowIndex] = value == null ? Long.MIN_VALUE : ((Long) value).longValue();
            if (strict)
                return;
        }
        // Dates are stored as epoch milliseconds from getTime, in the same long[] layout as LONG.
        if (types[columnIndex] == TypeTokens.DATE) {
            ((long[]) array[columnIndex])[rowIndex] = value == null ? Long.MIN_VALUE : ((Date) value).getTime();
            if (strict)
                return;
        }
        if (types[columnIndex] == TypeTokens.STRING) {
            ((String[]) array[columnIndex])[rowIndex] = value == null ? null : (String) value;
            if (strict)
                return;
        }
        // Any token other than the four handled above ends here.
        throw new IllegalArgumentException(STRINGS[7] + types[columnIndex] + STRINGS[2]);
    }

    /**
     * A derived type is first replaced by its base type, so it maps like that base. Only DATE,
     * NUMBER and TEXT are accepted.
     */
    private Class columnType(FieldType2 type, ValueGrid grid, int columnIndex)
    {
        if (type.hasBaseType())
            type = type.baseType();

        if (type == FieldType2.DATE) {
            return TypeTokens.DATE;
        } else if (type == FieldType2.NUMBER) {
            return inferColumnClass(grid, columnIndex);
        } else if (type == FieldType2.TEXT) {
            return TypeTokens.STRING;
        } else {
            throw new IllegalArgumentException(STRINGS[7] + type + STRINGS[0]);
        }
    }

    /**
     * When lenient is off, the first non-null cell decides the type. For a column of [null, 3,
     * 2.5], the null is skipped, Integer 3 returns LONG, and 2.5 is never examined. An empty or
     * all-null column stays DOUBLE. A range is judged by its lower bound.
     */
    private Class inferColumnClass(ValueGrid grid, int columnIndex)
    {
        Class columnClass = TypeTokens.DOUBLE;
        boolean lenient = FilterConverter.isLenient();
        for (int row = 0; row < grid.rowCount(); row++) {
            Object cell = grid.cell(columnIndex, row);
            if (cell instanceof ValueRange2)
                cell = ((ValueRange2) cell).lower;
            if (cell == null && !lenient)
                continue;
            if (cell instanceof Long || cell instanceof Integer || cell instanceof Short || cell instanceof Byte) {
                columnClass = TypeTokens.LONG;
                if (!lenient)
                    return columnClass;
            }
            if (cell instanceof Float || cell instanceof Double) {
                columnClass = TypeTokens.DOUBLE;
                if (!lenient)
                    return columnClass;
            }
            // In non-lenient mode this is reached by a first non-null cell that is neither an
            // integral box nor Float or Double, for example a BigDecimal.
            throw new IllegalStateException(STRINGS[1] + columnIndex + STRINGS[4] + cell.getClass().getName());
        }
        return columnClass;
    }

    /**
     * DATE shares long[] with LONG because dates are kept as milliseconds.
     */
    private Object newArray(Class type, int length)
    {
        if (type == TypeTokens.DOUBLE)
            return new double[length];
        else if (type == TypeTokens.LONG || type == TypeTokens.DATE)
            return new long[length];
        else if (type == TypeTokens.STRING)
            return new String[length];
        else
            throw new IllegalArgumentException(STRINGS[3] + type + STRINGS[6]);
    }

    private static final String[] STRINGS;

    // Builds the string table from two encoded blobs, each decoded with its own key
    static
    {
        String[] strings = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // The first chunk's length is the initial char value. After that, each chunk is preceded
        // by one char that holds the next chunk's length, and offset++ skips over that char.
        char chunkLength = '\r';
        int offset = -1;
        int key = 77;
        boolean secondPart = false;
        if (blobLength > 0) while (true) {
            offset++;
            strings[count++] = decode_internal(blob.substring(offset, offset + chunkLength), key);
            if ((offset += chunkLength) < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            // Once the first blob is used up, the state is reset for the second blob with its own
            // key, and the loop stops after the second.
            if (secondPart)
                break;
            secondPart = true;
            blob = "";
            blobLength = blob.length();
            chunkLength = '\r';
            offset = -1;
            key = 65;
        }
        STRINGS = strings;
    }

    /**
     * XORs every char with key ^ mask, where the mask cycles by position modulo seven. The result
     * is interned so equal texts share one instance.
     */
    private static String decode_internal(String s, int key)
    {
        char array[] = s.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 115;
                    break;
                case 5:
                    mask = 106;
                    break;
                default:
                    mask = 75;
                    break;
            }
            array[i] = (char) (array[i] ^ (key ^ mask));
            i++;
        } while (i < array.length);

        return new String(array).intern();
    }
}
