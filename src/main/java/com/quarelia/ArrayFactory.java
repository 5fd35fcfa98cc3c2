package com.quarelia;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.util.TypeTokens;
import java.text.Format;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;

public class ArrayFactory
{
    private static Class checkTypeClassValue;
    private static DataTable2 updateDataTable2;

    /**
     * Gives the output column, under each key that the inputs hold different values for (and that the output so holds
     * none for), the array of those distinct values. Null inputs are columns that a source table lacks.
     */
    public static void combine(Accessor output, Accessor[] inputs)
    {
        final java.util.Map<KeyNode, LinkedHashSet<Object>> distinct = new java.util.LinkedHashMap<KeyNode, LinkedHashSet<Object>>();
        for (Accessor input : inputs)
        {
            if (input == null)
                continue;
            for (KeyNode key : input.keys())
            {
                final Object value = input.get(key);
                if (value != null && !output.keys().contains(key))
                    distinct.computeIfAbsent(key, k -> new LinkedHashSet<Object>()).add(value);
            }
        }
        for (java.util.Map.Entry<KeyNode, LinkedHashSet<Object>> entry : distinct.entrySet())
            output.put(entry.getKey(), entry.getValue().toArray());
    }

    /** The output column takes the left column's display properties, then the right's where the left has none. */
    public static void mergeColumn(CaseInsensitiveName output, CaseInsensitiveName left, CaseInsensitiveName right)
    {
        if (left != null)
            ColumnPropertyStore.copy(left, output, true);
        if (right != null)
            ColumnPropertyStore.copy(right, output, false);
    }

    public static void checkType(Class classValue)
    {
        checkTypeClassValue = classValue;
    }

    /**
     * Fails unless a column can hold values of the type: text, whole numbers, decimals, dates or lists of text (the
     * types that a table's columns are kept in).
     */
    public static void checkSupported(Class type)
    {
        if (type != TypeTokens.STRING && type != TypeTokens.INTEGER && type != TypeTokens.DOUBLE && type != TypeTokens.DATE
                && type != TypeTokens.STRING_ARRAY)
        {
            throw new IllegalArgumentException(describe(type));
        }
    }

    /** Whether the table stands at the top of its tables: it has no parent table. */
    public static boolean isTopLevel(DataTable2 table)
    {
        return table.getParent() == null;
    }

    /** The text as one line: its line breaks as spaces. */
    public static String wrap(String text)
    {
        return text == null ? "" : text.replace('\n', ' ');
    }

    /** The text broken at its spaces into at most the given number of lines of about equal width (one line below 2). */
    public static String wrap(String text, int lines)
    {
        final String line = wrap(text);
        if (lines < 2)
        {
            return line;
        }
        return com.quarelia.util.TextUtil.wrapWidth(line, (line.length() + lines - 1) / lines);
    }

    /** The column's id as a cell's description shows it (see DataTable2.getColumnId). */
    public static String format(DataTable2 table, int column)
    {
        return table.getColumnId(column);
    }

    /** The label of the table's column at the index, as a menu button shows it; its id (see {@link #format}) where the flag asks for that. */
    public static String labelFor(DataTable table, int column, boolean asId)
    {
        return asId ? table.getColumnId(column) : table.getColumnLabel(column);
    }

    /** A table of its own with the columns, types and values of the given one. */
    public static DataTable copyOf(DataTable2 dataTable)
    {
        return createCopy(dataTable);
    }

    /** Adds an empty text column of the name after the last one where the table has no field of that name. */
    public static void ensureColumn(DataTable table, String name)
    {
        if (table.getField(name) == null)
            table.addColumn(name, String.class, (java.text.Format) null, null);
    }

    /** An empty table (no fields, no rows) that reads and shows its values with the given format settings. */
    public static DataTable create(com.quarelia.util.FormatSettings settings)
    {
        return new DataTable(new String[0], new Class<?>[0], new Object[0], 0, null, settings);
    }

    /** The fields and values of the table as a change set, as a document's cache fetches them ({@link DataTable2#toChangeSet()}). */
    public static ChangeSet create(DataTable2 table)
    {
        return table.toChangeSet();
    }

    /**
     * A session of the table (SessionBuilder): its fields, with the values the accessor gives them (a copy of the
     * table's, or none), over the given owner of its views' values; the accessor then applies the rest of the table.
     */
    public static ChangeSet create(DataTable2 table, ArrayAccessor accessor, ValueOwner owner)
    {
        final int columnCount = table.getColumnCount();
        final String[] names = new String[columnCount];
        final Class<?>[] types = new Class<?>[columnCount];
        for (int i = 0; i < columnCount; i++)
        {
            names[i] = table.getColumnName(i);
            types[i] = table.getColumnClass(i);
        }
        final ChangeSet session = new ChangeSet(names, types, accessor.getValues(table), owner, accessor.size(table), table.getDefaultValue(), table.getLocaleSettings());
        accessor.apply(session, table);
        return session;
    }

    /** A table of its own with the columns, types and values of the given one. */
    /** A copy of the table's data (a view handle's cached view works on it), made under the given task. */
    public static DataTable createTable(DataTable2 dataTable2, com.quarelia.util.TaskNode task)
    {
        return createCopy(dataTable2);
    }

    public static DataTable createCopy(DataTable2 dataTable2)
    {
        final int count = dataTable2.getColumnCount();
        final int rows = dataTable2.getRowCount();
        final String[] names = new String[count];
        final Class<?>[] types = new Class<?>[count];
        final Object[] columns = new Object[count];
        for (int column = 0; column < count; column++)
        {
            names[column] = dataTable2.getColumnName(column);
            types[column] = dataTable2.getColumnClass(column);
            final Object[] values = new Object[rows];
            for (int row = 0; row < rows; row++)
                values[row] = dataTable2.getValueAt(column, row);
            columns[column] = values;
        }
        return new DataTable(names, types, columns, rows, null, null);
    }

    public static BitSet createFiltered(ChangeEvent2 changeEvent3, BitSet bitSet, boolean flag)
    {
        // the given bits that the change covers, or with flag (inverted) those it doesn't cover
        final BitSet result = (BitSet) bitSet.clone();
        if (flag)
            result.andNot(changeEvent3.toBitSet());
        else
            result.and(changeEvent3.toBitSet());
        return result;
    }

    public static Object describe(AbstractModelWrapper abstractModelWrapper)
    {
        // the wrapper's own description (see DataTable2.describe)
        return abstractModelWrapper == null ? null : abstractModelWrapper.describe();
    }

    /** The text that names the table and its fields, for messages and error reports. */
    public static String describe(DataTable2 context2)
    {
        return context2 == null ? "null" : context2.getDescription();
    }

    /** The name of a value type for messages (its simple class name). */
    public static String describe(Class type)
    {
        return type == null ? "null" : type.getSimpleName();
    }

    /** The distinct values of the column, in the order of their first row; a missing value is left out (StandardViewGuidelines). */
    public static java.util.List<Object> columnValues(DataTable2 table, int column)
    {
        LinkedHashSet<Object> values = new LinkedHashSet<Object>();
        int rows = table.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            Object value = table.getValue(column, row);
            if (value != null)
            {
                values.add(value);
            }
        }
        return new java.util.ArrayList<Object>(values);
    }

    /**
     * The distinct values of the column of that name (as {@link #columnValues(DataTable2, int)}); empty where the table
     * has no such column, or where the context is no table (the default values keep no columns).
     */
    public static java.util.List<Object> createList(DataContext source, String columnName)
    {
        if (!(source instanceof DataTable2))
            return new java.util.ArrayList<Object>();
        final DataTable2 table = (DataTable2) source;
        final int column = table.getColumnIndex(columnName);
        return (column < 0) ? new java.util.ArrayList<Object>() : columnValues(table, column);
    }

    /** The first distinct texts of the column, in row order, at most limit of them; a missing value is left out. */
    public static String[] createFirstValues(DataTable2 dataTable2, int column, int limit)
    {
        java.util.LinkedHashSet<String> values = new java.util.LinkedHashSet<String>();
        int rows = dataTable2.getRowCount();
        for (int row = 0; row < rows && values.size() < limit; row++)
        {
            String text = dataTable2.getString(column, row);
            if (text != null)
            {
                values.add(text);
            }
        }
        return values.toArray(new String[0]);
    }

    /**
     * The display format of the column: it writes a value as the column writes its values (see DataTable2.format);
     * null where the column has no format of its own (see DataTable2.hasFormat).
     */
    public static Format getFormat(final DataTable2 dataTable2, final int value)
    {
        if (!dataTable2.hasFormat(value))
        {
            return null;
        }
        return new Format()
        {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, java.text.FieldPosition pos)
            {
                return toAppendTo.append(dataTable2.format(value, obj));
            }

            @Override
            public Object parseObject(String source, java.text.ParsePosition pos)
            {
                // the display text is not read back: the parse fails, leaving the position where it was
                return null;
            }
        };
    }

    /** The distinct texts of the column, in row order (sorted where the flag says); a missing value is left out. */
    public static Collection<String> getValues(DataTable2 context2, int value, boolean flag)
    {
        final Collection<String> values = flag ? new java.util.TreeSet<String>() : new LinkedHashSet<String>();
        final int rows = context2.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            final String text = context2.getString(value, row);
            if (text != null)
            {
                values.add(text);
            }
        }
        return values;
    }

    /** The index of the first field of the table whose flag is set (as the field's settings give it), or -1. */
    public static int findIndex(DataTable2 dataTable2, BooleanPreference preference)
    {
        for (int column = 0, count = dataTable2.getColumnCount(); column < count; column++)
        {
            if (Boolean.TRUE.equals(preference.getValueOrDefaultAt(dataTable2, column)))
                return column;
        }
        return -1;
    }

    /** The table in its array form: a change set that holds its columns' values (see {@link #toChangeSet}). */
    public static ChangeSet asArray(DataTable table)
    {
        return toChangeSet(table, null);
    }

    /** The table as a change set with all its columns (see {@link #toChangeSet(DataTable2, Filter3)}). */
    public static ChangeSet toChangeSet(DataTable2 dataTable2)
    {
        return toChangeSet(dataTable2, (Filter3) null);
    }

    /** The same as {@link #toChangeSet(DataTable2, Filter3)}. */
    public static ChangeSet createChangeSet(DataTable2 dataTable2, Filter3 filter)
    {
        return toChangeSet(dataTable2, filter);
    }

    /**
     * The table as a change set (see DataTable2.toChangeSet): with a filter, only the fields whose node it accepts
     * are taken, each with its values row by row; null takes them all.
     */
    public static ChangeSet toChangeSet(DataTable2 dataTable2, Filter3 filter)
    {
        if (filter == null)
            return dataTable2.toChangeSet();
        final java.util.List<Integer> kept = new java.util.ArrayList<Integer>();
        for (int column = 0, count = dataTable2.getColumnCount(); column < count; column++)
        {
            if (filter.acceptsNode(dataTable2.getRow(column), null, null))
                kept.add(column);
        }
        final int rows = dataTable2.getRowCount();
        final String[] names = new String[kept.size()];
        final Class<?>[] types = new Class<?>[kept.size()];
        final Object[] columns = new Object[kept.size()];
        for (int i = 0; i < names.length; i++)
        {
            final int column = kept.get(i);
            names[i] = dataTable2.getColumnName(column);
            types[i] = dataTable2.getColumnType(column);
            final Object[] values = new Object[rows];
            for (int row = 0; row < rows; row++)
                values[row] = dataTable2.getValue(column, row);
            columns[i] = values;
        }
        return new ChangeSet(names, types, columns, rows, dataTable2.getDefaultValue(), dataTable2.getLocaleSettings());
    }

    /**
     * A copy of the table that ViewSynchronizer works on: its fields and values, over a copy of its schema that holds
     * the option values the filter accepts ({@link DefaultValue#filteredCopy(Filter3)}), so that what is done to the
     * copy's schema leaves the table's as it is.
     */
    public static ChangeSet copy(DataTable2 table, Filter3 filter)
    {
        final int count = table.getColumnCount();
        final int rows = table.getRowCount();
        final String[] names = new String[count];
        final Class<?>[] types = new Class<?>[count];
        final Object[] columns = new Object[count];
        for (int column = 0; column < count; column++)
        {
            names[column] = table.getColumnName(column);
            types[column] = table.getColumnType(column);
            final Object[] values = new Object[rows];
            for (int row = 0; row < rows; row++)
                values[row] = table.getValue(column, row);
            columns[column] = values;
        }
        return new ChangeSet(names, types, columns, rows, table.getSchema().filteredCopy(filter), table.getLocaleSettings());
    }

    /** The index of the named column of the table, or -1 where it has none of that name. */
    public static int indexOf(DataTable2 dataTable2, String text)
    {
        return dataTable2.getColumnIndex(text);
    }

    /**
     * The names in the same order, each repeated name made unique (the name with the lowest number after it
     * that the names before it don't hold, compared without case, as field names are).
     */
    public static String[] makeUnique(String[] names)
    {
        final String[] unique = new String[names.length];
        final java.util.List<String> taken = new java.util.ArrayList<String>(names.length);
        for (int i = 0; i < names.length; i++) {
            unique[i] = names[i] == null ? null : com.quarelia.util.UniqueNames.makeUnique(names[i], taken, true);
            if (unique[i] != null)
                taken.add(unique[i]);
        }
        return unique;
    }

    /** The values as a size is shown: each after the other, parted by " x " (a width and height as "1920 x 1080"). */
    public static String toDisplayString(int[] values)
    {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++)
        {
            if (i > 0)
            {
                sb.append(" x ");
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** The text with its line ends, of any platform, as plain line feeds. */
    public static String normalize(String text)
    {
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /** Drops the caller's reference on the table (see {@link DataTable2#release()}). */
    public static void release(DataTable2 dataTable2)
    {
        dataTable2.release();
    }

    /**
     * Drops the caller's reference on the table (see {@link #release(DataTable2)}) where the values are not to be kept in
     * memory, and answers the table to read them from: the table itself, which the others that hold it keep.
     */
    public static DataTable release(DataTable2 dataTable2, NodeContext context)
    {
        final DataTable result = dataTable2 instanceof DataTable ? (DataTable) dataTable2 : copyOf(dataTable2);
        release(dataTable2);
        return result;
    }

    /** A rough estimate of the memory the table's values take when held in memory: a reference and a boxed value a cell. */
    public static long estimateSize(DataTable table)
    {
        return (long) table.getRowCount() * table.getColumnCount()
                * (com.quarelia.util.ObjectSizer.referenceSize + com.quarelia.util.ObjectSizer.boxedLongSize);
    }

    public static String substringAt(DataTable2 context2, int value, int value2, boolean flag)
    {
        // the cell's text as the table holds it (PatternNode's fallback to the shown text)
        return context2 == null ? null : context2.getText(value, value2, flag);
    }

    /** The given table itself, as the result of an action that leaves it as it is. */
    public static DataTable2 unchanged(DataTable2 context2)
    {
        return context2;
    }

    public static void update(DataTable2 dataTable2)
    {
        updateDataTable2 = dataTable2;
    }

    /**
     * A column of the given type for a table (see DataTable): long[] for whole numbers and dates (dates in
     * milliseconds, Long.MIN_VALUE for an empty cell), double[] for numbers (NaN for an empty cell), String[]
     * for text and Object[] for other types; every cell holds the given value (null: empty).
     */
    public static Object create(Class type, Object value, int rowCount)
    {
        if (type == TypeTokens.LONG || type == TypeTokens.INTEGER || type == TypeTokens.DATE)
        {
            long[] column = new long[rowCount];
            Arrays.fill(column, value == null ? Long.MIN_VALUE
                    : value instanceof Date ? ((Date) value).getTime() : ((Number) value).longValue());
            return column;
        }
        if (type == TypeTokens.DOUBLE)
        {
            double[] column = new double[rowCount];
            Arrays.fill(column, value == null ? Double.NaN : ((Number) value).doubleValue());
            return column;
        }
        Object[] column = type == TypeTokens.STRING ? new String[rowCount] : new Object[rowCount];
        Arrays.fill(column, value);
        return column;
    }

    /** The distinct values of the node's column in the table, in the order of their rows (no missing value). */
    public static Collection<Object> create(DataTable2 table, AbstractNode node)
    {
        Collection<Object> values = new LinkedHashSet<Object>();
        int column = node.getIndex();
        for (int row = 0, rows = table.getRowCount(); row < rows; row++)
        {
            Object value = table.getValue(column, row);
            if (value != null)
            {
                values.add(value);
            }
        }
        return values;
    }

    /** The distinct values of the column in the table as text, in the order of their rows; the missing value too where {@code withMissing}. */
    public static Collection<String> create(DataTable2 table, int column, boolean withMissing)
    {
        Collection<String> values = new LinkedHashSet<String>();
        for (int row = 0, rows = table.getRowCount(); row < rows; row++)
        {
            String value = table.getString(column, row);
            if (value != null || withMissing)
            {
                values.add(value);
            }
        }
        return values;
    }

    private static boolean enabled;

    public static boolean isEnabled()
    {
        return enabled;
    }
}
