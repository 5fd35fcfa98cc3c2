package com.quarelia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import com.quarelia.Dock;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

public class ChangeSet extends DataTable implements ColumnContainer
{
    public Object changes;
    /** The workspace panels open on this project (each adds itself as it opens). */
    public final java.util.List<com.quarelia.pub.WorkspacePanel> workspaces = new java.util.ArrayList<>();
    private boolean applyChangeRecordFlag;
    private final Dock dock = new Dock();
    private Object editLock;
    /** Tells the table's listeners that a session's edits have run on it. */
    private final ChangeSetEditNotifier editNotifier = new ChangeSetEditNotifier(this);
    private EditorFactory editorFactory;
    private boolean format;
    /** Runs a session's edits on the table (on a thread of their own). */
    private final ChangeSetTaskRunner taskRunner = new ChangeSetTaskRunner();
    private int prepareEditCount;
    private Object removeColumnValue;
    /** The table or file this table was built from (kept as given; null for a new table). */
    private Object source;
    private Object removeColumnValue1;
    private Resource log;
    private FormatSettings formatSettings;
    private ValueBase<?> sortKey;
    private DataVersion sortOrder;
    /** The task that follows the edits run on this table (FieldEdits skips it while they run); none unless set. */
    private com.quarelia.util.TaskNode tracker;
    /** The action that sets each column's related field (its designator setting), by column; none unless set. */
    private final java.util.Map<Integer, ObjectReference> relatedFields = new java.util.HashMap<>();

    public ChangeSet(String[] texts, Class[] classList, Object[] values, int value, boolean flag, FormatSettings formatSettings)
    {
        super(texts, classList, values, value, null, flag, formatSettings);
        this.formatSettings = formatSettings;
    }

    /** A change set of the columns, with no schema (see {@link #ChangeSet(String[], Class[], Object[], int, DefaultValue, Object)}). */
    public ChangeSet(String[] names, Class[] types, Object[] columns, int rowCount, Object settings)
    {
        this(names, types, columns, rowCount, (DefaultValue) null, settings);
    }

    public ChangeSet(String[] names, Class[] types, Object[] columns, int rowCount, DefaultValue schema, Object settings)
    {
        super(names, types, columns, rowCount, schema, settings);
    }

    /**
     * A table of the given columns, each a value list or an array (see
     * {@link DataTable#DataTable(String[], Object[], int[], Object)}); the scales (may be null) give the decimal places
     * of the number columns.
     */
    public ChangeSet(String[] names, Object[] columns, int[] scales, Object settings)
    {
        super(names, columns, scales, settings);
    }

    /** As {@link #ChangeSet(String[], Object[], int[], Object)}, read from the given input (the table's source). */
    public ChangeSet(String[] names, Object[] columns, FieldValue input, int[] scales, Object settings)
    {
        super(names, columns, input, scales, settings);
    }

    /** A table of the given columns made from {@code source} (the table or file it was built from; null for a new table). */
    public ChangeSet(String[] names, Class[] types, Object[] columns, Object source, int rowCount, DefaultValue schema, Object settings)
    {
        super(names, types, columns, rowCount, schema, settings);
        this.source = source;
    }

    /** As {@link #ChangeSet(String[], Class[], Object[], Object, int, DefaultValue, Object)}, with no schema. */
    public ChangeSet(String[] names, Class[] types, Object[] columns, Object source, int rowCount, FormatSettings settings)
    {
        this(names, types, columns, source, rowCount, (DefaultValue) null, settings);
    }

    /** As {@link #ChangeSet(String[], Class[], Object[], Object, int, DefaultValue, Object)}, with no settings. */
    public ChangeSet(String[] names, Class[] types, Object[] columns, Object source, int rowCount, DefaultValue schema)
    {
        this(names, types, columns, source, rowCount, schema, null);
    }

    /** Records the definition that the table was loaded from, as {@link #setSource} does (ArrayValueFactory). */
    public void setFormat(FieldValue definition)
    {
        setSource(definition);
    }

    /**
     * The binding state of a value (the aggregator that holds its option values, see {@link BindingHelper}): made
     * and set where the value's owner holds none yet, so that the table's settings can be kept under the value.
     * Null for a value that has no owner.
     */
    public static Aggregator getOrCreateState(OwnedValue value)
    {
        if (value.getSecondaryView() == null)
            return null;
        if (!BindingHelper.isSet(value))
            BindingHelper.setBinding(value, new Aggregator());
        return BindingHelper.getBinding(value);
    }

    /** Keeps the table's checksum value and the version of the table it was taken at. */
    public void setSort(ValueBase<?> key, DataVersion order)
    {
        this.sortKey = key;
        this.sortOrder = order;
    }

    /** The checksum value kept by {@link #setSort}, or null. */
    /** Whether the node is one of this set's fields: the field of its name here is that node. */
    public boolean containsItem(AbstractNode node)
    {
        return node != null && findItem(node.getName()) == node;
    }

    public ValueBase<?> getSortKey()
    {
        return sortKey;
    }

    /** The version of the table the kept checksum value was taken at, or null. */
    public DataVersion getSortOrder()
    {
        return sortOrder;
    }

    public void applyChangeRecord(boolean flag)
    {
        this.applyChangeRecordFlag = flag;
    }

    public com.quarelia.util.TaskNode getTracker()
    {
        return tracker;
    }

    public void setTracker(com.quarelia.util.TaskNode tracker)
    {
        this.tracker = tracker;
    }

    /**
     * The action that sets the related field of the column, or null where none is set; with {@code remove} it is
     * taken off the table, as the edit that records it for its revert then holds it.
     */
    public ObjectReference getRelatedField(int column, boolean remove)
    {
        return remove ? relatedFields.remove(Integer.valueOf(column)) : relatedFields.get(Integer.valueOf(column));
    }

    public void setRelatedField(int column, ObjectReference action)
    {
        if (action == null)
            relatedFields.remove(Integer.valueOf(column));
        else
            relatedFields.put(Integer.valueOf(column), action);
    }

    public Dock getDock()
    {
        return dock;
    }

    public Object getEditLock()
    {
        return editLock;
    }

    public ChangeSetEditNotifier getEditNotifier()
    {
        return editNotifier;
    }

    public EditorFactory getEditorFactory()
    {
        return editorFactory;
    }

    /** The formulas of the table's columns (over its formula project). */
    public ColumnFormulas getFormulas()
    {
        return new ColumnFormulas(getBlockSource());
    }

    /** The time of a date cell in milliseconds, or Long.MIN_VALUE where it is empty (see {@link #getTime(int, int)}). */
    public long getMillis(int column, int row)
    {
        return getTime(column, row);
    }

    /** The text of the cell as shown to the user (see DataTable2.formatValue); empty for an empty cell. */
    public String getDisplayValue(int column, int row)
    {
        return formatValue(column, row, false);
    }

    public ChangeSetTaskRunner getTaskRunner()
    {
        return taskRunner;
    }

    /**
     * Runs the task on the set's values once they are up to date (FeedValuesAction's work after the refresh): the set
     * holds no refresh in waiting, so it runs through the set's task runner now, and the caller waits for it.
     */
    public void addRefreshCallback(final com.quarelia.util.VoidTask<? extends RuntimeException> task)
    {
        taskRunner.run(task::run, null, false);
    }

    public void prepareEdit()
    {
        prepareEditCount++;
    }

    /** Runs the change (the edits of a view, say) on the set through its transactions ({@link Transactions#execute}). */
    public void execute(Action3<?> change, DataTable2 context, com.quarelia.util.TaskNode task, java.awt.Component parent)
    {
        getTransactions().execute(change, context, task, parent);
    }

    public void removeColumn(Object value, Object value1)
    {
        this.removeColumnValue = value;
        this.removeColumnValue1 = value1;
    }

    public void setLog(Resource resource)
    {
        this.log = resource;
    }

    /** Writes the values into the column from the row {@code start} on (NaN leaves a cell empty); an edit made in {@code context} under {@code name}. */
    public void setDoubleRange(int column, int start, double[] values, Context2 context, OrderedName name)
    {
        for (int i = 0; i < values.length; i++)
        {
            setValue(column, start + i, Double.isNaN(values[i]) ? null : Double.valueOf(values[i]));
        }
    }

    /** Writes the values into the column from the row {@code start} on (Long.MIN_VALUE leaves a cell empty); an edit made in {@code context} under {@code name}. */
    public void setLongRange(int column, int start, long[] values, Context2 context, OrderedName name)
    {
        for (int i = 0; i < values.length; i++)
        {
            setValue(column, start + i, values[i] == Long.MIN_VALUE ? null : Long.valueOf(values[i]));
        }
    }

    /** Writes the values into the column from the row {@code start} on; an edit made in {@code context} under {@code name}. */
    public void setStringRange(int column, int start, String[] values, Context2 context, OrderedName name)
    {
        for (int i = 0; i < values.length; i++)
        {
            setStringValue(column, start + i, values[i], context);
        }
    }

    /**
     * The fields and records of the change set as bytes, read back by {@link #append(byte[])}: the field count, the
     * record count, each field's name, then the records cell by cell (a tag, then the value). A cell of another kind
     * than empty, integer, number, date, text or flag can't be written (CacheException).
     */
    public byte[] toBytes()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            int columns = getColumnCount();
            int rows = getRowCount();
            out.writeInt(columns);
            out.writeInt(rows);
            for (int c = 0; c < columns; c++)
            {
                out.writeUTF(getColumnName(c));
            }
            for (int row = 0; row < rows; row++)
            {
                for (int c = 0; c < columns; c++)
                {
                    writeCell(out, getValue(c, row));
                }
            }
            out.flush();
            return bytes.toByteArray();
        }
        catch (IOException e)
        {
            throw failed(e);
        }
    }

    /**
     * Appends the records written by {@link #toBytes()} to this change set. The bytes must hold the same fields in the
     * same order, else nothing is appended (CacheException).
     */
    public void append(byte[] data)
    {
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int columns = in.readInt();
            int rows = in.readInt();
            if (columns != getColumnCount())
            {
                throw new CacheException();
            }
            for (int c = 0; c < columns; c++)
            {
                if (!in.readUTF().equals(getColumnName(c)))
                {
                    throw new CacheException();
                }
            }
            Object[][] values = new Object[rows][columns];
            for (int row = 0; row < rows; row++)
            {
                for (int c = 0; c < columns; c++)
                {
                    values[row][c] = readCell(in);
                }
            }
            int at = getRowCount();
            applyEditWithUndo(rows, at, null, null, null);
            for (int row = 0; row < rows; row++)
            {
                for (int c = 0; c < columns; c++)
                {
                    if (values[row][c] != null)
                    {
                        setValue(c, at + row, values[row][c]);
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw failed(e);
        }
    }

    private static void writeCell(DataOutputStream out, Object value) throws IOException
    {
        if (value == null)
        {
            out.writeByte(0);
        }
        else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
        {
            out.writeByte(1);
            out.writeLong(((Number) value).longValue());
        }
        else if (value instanceof Number)
        {
            out.writeByte(2);
            out.writeDouble(((Number) value).doubleValue());
        }
        else if (value instanceof Date)
        {
            out.writeByte(3);
            out.writeLong(((Date) value).getTime());
        }
        else if (value instanceof String)
        {
            out.writeByte(4);
            out.writeUTF((String) value);
        }
        else if (value instanceof Boolean)
        {
            out.writeByte(5);
            out.writeBoolean(((Boolean) value).booleanValue());
        }
        else
        {
            throw new CacheException();
        }
    }

    private static Object readCell(DataInputStream in) throws IOException
    {
        switch (in.readByte())
        {
            case 0:
                return null;
            case 1:
                return Long.valueOf(in.readLong());
            case 2:
                return Double.valueOf(in.readDouble());
            case 3:
                return new Date(in.readLong());
            case 4:
                return in.readUTF();
            case 5:
                return Boolean.valueOf(in.readBoolean());
            default:
                throw new CacheException();
        }
    }

    private static CacheException failed(IOException e)
    {
        CacheException failure = new CacheException();
        failure.initCause(e);
        return failure;
    }

    /** Closes the change set once its user is done with it: the table is disposed. */
    public void close()
    {
        dispose();
    }

    /** Ends the use of a change set whose content has been handed on (replaceFrom): the same as close. */
    public void finish()
    {
        close();
    }

    /** The filter of the change set's columns that are not hidden (see {@link DataTable#isHidden(int)}). */
    public ColumnFilter getColumnFilter()
    {
        return new ColumnFilter(this);
    }

    /** Whether the change set has been disposed of (see close): it is no longer among the open tables. */
    public boolean isDisposed()
    {
        return isClosed();
    }

    /**
     * Copies the named field of the table into a field of the new name (OpenDocumentTask): the new field is added,
     * ordered under the given name, where the table has none of that name, and takes the source's values, type, sort
     * order and format pattern (as copyField copies a field). A table without the source field copies nothing.
     */
    public void copyColumn(String name, String sourceName, String path, java.awt.Component parent, OrderedName order)
    {
        final int from = getColumnIndex(sourceName);
        if (from < 0)
        {
            return;
        }
        if (getColumnIndex(name) < 0)
        {
            addColumn(name, getColumnClass(from), null, order);
        }
        copyField(this, sourceName, name);
    }

    /** The index of the named field (OpenDocumentTask), or -1 where the table has none. */
    public int lookupKey(String name)
    {
        return getColumnIndex(name);
    }

    /** The node of the field at the index (OpenDocumentTask sets a flag on it); null for -1. */
    public AbstractNode resolveSource(int column)
    {
        return column < 0 ? null : getColumn(column);
    }
}
