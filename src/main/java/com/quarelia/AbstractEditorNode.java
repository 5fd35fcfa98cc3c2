package com.quarelia;

public class AbstractEditorNode
{
    public Object binding;
    public Object flag;
    public Object indices;
    public Object owner;
    private String acceptText;
    private int clearCacheIfAuxCount;
    private NodeModel createModel;
    private Object doubleValues;
    private FilterNode newChild;
    private int onResetCount;
    private Row2 row2;
    private Editor editor;
    private int[] values;

    public AbstractEditorNode(Row2 row2, Editor editor, int[] values, boolean flag)
    {
        this.row2 = row2;
        this.editor = editor;
        this.values = values;
    }

    public void accept(String text)
    {
        this.acceptText = text;
    }

    public void clearCacheIfAux()
    {
        clearCacheIfAuxCount++;
    }

    public NodeModel createModel()
    {
        return createModel;
    }

    public Object getDoubleValues()
    {
        return doubleValues;
    }

    public FilterNode newChild(Row2 row2, int[] values, boolean flag)
    {
        return newChild;
    }

    public void onReset()
    {
        onResetCount++;
    }
}
