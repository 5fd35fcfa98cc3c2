package com.quarelia;

import com.quarelia.Dock;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

public class ChangeSet
{
    public Object changes;
    public Object workspaces;
    private boolean applyChangeRecordFlag;
    private Row2 findColumn;
    private int columnCount;
    private Object columnNames;
    private Dock dock;
    private Object editLock;
    private Object editNotifier;
    private EditorFactory editorFactory;
    private boolean format;
    private Object formulas;
    private Object lock;
    private Owner owner;
    private Row2 getRow;
    private int rowCount;
    private Object session;
    private Object getSource;
    private Object taskRunner;
    private Object indexOfColumn;
    private int prepareCount;
    private int prepareEditCount;
    private int releaseCount;
    private Object removeColumnValue;
    private Object removeColumnValue1;
    private Resource log;
    private String[] texts;
    private Class[] classList;
    private Object[] values;
    private int value;
    private boolean flag;
    private FormatSettings formatSettings;

    public ChangeSet(String[] texts, Class[] classList, Object[] values, int value, boolean flag, FormatSettings formatSettings)
    {
        this.texts = texts;
        this.classList = classList;
        this.values = values;
        this.value = value;
        this.flag = flag;
        this.formatSettings = formatSettings;
    }

    public void applyChangeRecord(boolean flag)
    {
        this.applyChangeRecordFlag = flag;
    }

    public Row2 findColumn(String text)
    {
        return findColumn;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public Object getColumnNames()
    {
        return columnNames;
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

    public Object getFormulas()
    {
        return formulas;
    }

    public Object getLock()
    {
        return lock;
    }

    public Owner getOwner()
    {
        return owner;
    }

    public Row2 getRow(int value)
    {
        return getRow;
    }

    public int getRowCount()
    {
        return rowCount;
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

    public Object indexOfColumn(String text)
    {
        return indexOfColumn;
    }

    public void prepare()
    {
        prepareCount++;
    }

    public void prepareEdit()
    {
        prepareEditCount++;
    }

    public void release()
    {
        releaseCount++;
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
}
