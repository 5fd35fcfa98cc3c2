package com.quarelia;

public abstract class AbstractEditorNode
{
    public AbstractNode binding;
    public boolean flag;
    public int[] indices;
    public Editor owner;
    private String acceptText;
    private int clearCacheIfAuxCount;
    private Object doubleValues;
    private int onResetCount;
    private AbstractNode row2;
    private Editor editor;
    private int[] values;

    public AbstractEditorNode(AbstractNode row2, Editor editor, int[] values, boolean flag)
    {
        this.row2 = row2;
        this.editor = editor;
        this.values = values;
        this.binding = row2;
        this.owner = editor;
        this.indices = values;
        this.flag = flag;
    }

    public void accept(String text)
    {
        this.acceptText = text;
    }

    /**
     * Drops what the node has cached, as a reset does.
     */
    public void clear()
    {
        onReset();
    }

    /**
     * Its rows changed: what the node derived from them is dropped.
     */
    public void refreshAll()
    {
        clear();
    }

    public void clearCacheIfAux()
    {
        clearCacheIfAuxCount++;
    }

    /** The model of the node's values; each kind of node makes its own (EditorNode its sheet). */
    public abstract NodeModel createModel();

    public Object getDoubleValues()
    {
        return doubleValues;
    }

    /**
     * The node of the given rows below this one.
     */
    public abstract AbstractEditorNode newChild(AbstractNode row2, int[] values, boolean flag);

    public void onReset()
    {
        onResetCount++;
    }
}
