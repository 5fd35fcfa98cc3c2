package com.quarelia;

import com.quarelia.bean.Bean;

public class Aggregator<T>
{
    public Object FORMAT;
    public Object ORDER;
    public Object VISIBLE;
    public Object sortOptions;
    private CellAssignment acceptCellAssignment;
    private Object acceptValue;
    private CellPath addCellPath;
    private String addText;
    private Object copy;
    private Object getResult;
    private static Bean[] beans;
    private ProjectModel4 model;
    private Object paths;
    private Object value;
    private boolean isAffected;

    public void accept(CellAssignment cellAssignment, Object value)
    {
        this.acceptCellAssignment = cellAssignment;
        this.acceptValue = value;
    }

    public void add(CellPath cellPath, String text)
    {
        this.addCellPath = cellPath;
        this.addText = text;
    }

    public Object copy()
    {
        return copy;
    }

    public Object get(PanelSource modelFactory)
    {
        return getResult;
    }

    public static Bean[] getBeans()
    {
        return beans;
    }

    /** Reads the marker slot (as {@link #getBeans()}); the bean hash codes call it first. */
    public static Bean[] prepare()
    {
        return beans;
    }

    /** Sets the marker slot. */
    public static void aggregate(Bean[] value)
    {
        beans = value;
    }

    public ProjectModel4 getModel()
    {
        return model;
    }

    public Object getPaths()
    {
        return paths;
    }

    public Object getValue()
    {
        return value;
    }

    public boolean isAffected(ChangeEvent2 changeEvent3, Object value)
    {
        return isAffected;
    }

    public void setValue(ActionOption actionOption)
    {
        this.value = actionOption;
    }
}
