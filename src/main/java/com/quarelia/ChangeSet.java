package com.quarelia;

import com.quarelia.Dock;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

public class ChangeSet extends DataTable implements ColumnContainer
{
    public Object changes;
    public Object workspaces;
    private boolean applyChangeRecordFlag;
    private final Dock dock = new Dock();
    private Object editLock;
    private Object editNotifier;
    private EditorFactory editorFactory;
    private boolean format;
    private Owner owner;
    private Object session;
    private Object getSource;
    private Object taskRunner;
    private int prepareEditCount;
    private Object removeColumnValue;
    private Object removeColumnValue1;
    private Resource log;
    private FormatSettings formatSettings;
    private ValueBase<?> sortKey;
    private DataVersion sortOrder;

    public ChangeSet(String[] texts, Class[] classList, Object[] values, int value, boolean flag, FormatSettings formatSettings)
    {
        super(texts, classList, values, value, null, flag, formatSettings);
        this.formatSettings = formatSettings;
    }

    public ChangeSet(String[] names, Class[] types, Object[] columns, int rowCount, DefaultValue schema, Object settings)
    {
        super(names, types, columns, rowCount, schema, settings);
    }

    /** Keeps the table's checksum value and the version of the table it was taken at. */
    public void setSort(ValueBase<?> key, DataVersion order)
    {
        this.sortKey = key;
        this.sortOrder = order;
    }

    /** The checksum value kept by {@link #setSort}, or null. */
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

    public Dock getDock()
    {
        return dock;
    }

    public Object getEditLock()
    {
        return editLock;
    }

    public Object getEditNotifier()
    {
        return editNotifier;
    }

    public EditorFactory getEditorFactory()
    {
        return editorFactory;
    }

    public boolean getFormat()
    {
        return format;
    }

    /** The formulas of the table's columns (over its formula project). */
    public ColumnFormulas getFormulas()
    {
        return new ColumnFormulas(getBlockSource());
    }

    public Owner getOwner()
    {
        return owner;
    }

    public Object getSession()
    {
        return session;
    }

    public Object getSource(int value)
    {
        return getSource;
    }

    public Object getTaskRunner()
    {
        return taskRunner;
    }

    public void prepareEdit()
    {
        prepareEditCount++;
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
    public void setDoubleRange(int column, int start, double[] values, DataTable2 context, OrderedName name)
    {
        for (int i = 0; i < values.length; i++)
        {
            setValue(column, start + i, Double.isNaN(values[i]) ? null : Double.valueOf(values[i]));
        }
    }

    /** Writes the values into the column from the row {@code start} on (Long.MIN_VALUE leaves a cell empty); an edit made in {@code context} under {@code name}. */
    public void setLongRange(int column, int start, long[] values, DataTable2 context, OrderedName name)
    {
        for (int i = 0; i < values.length; i++)
        {
            setValue(column, start + i, values[i] == Long.MIN_VALUE ? null : Long.valueOf(values[i]));
        }
    }

    /** Writes the values into the column from the row {@code start} on; an edit made in {@code context} under {@code name}. */
    public void setStringRange(int column, int start, String[] values, DataTable2 context, OrderedName name)
    {
        for (int i = 0; i < values.length; i++)
        {
            setStringValue(column, start + i, values[i], context);
        }
    }

    /** Closes the change set once its user is done with it: the table is disposed. */
    public void close()
    {
        dispose();
    }
}
