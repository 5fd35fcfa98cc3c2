package com.quarelia;

import com.quarelia.util.res.Resource;

public class AbstractEditor<T, U, V, W, X> extends javax.swing.JPanel
{
    /** The selected value: the resource the editor edits. */
    protected Resource resource;
    private int requestFocusCount;
    private int saveStateCount;

    /** Whether the editor's row drops its stretching space. */
    protected final boolean removeFlex;
    /** Whether a value must be chosen. */
    protected final boolean mandatory;

    protected AbstractEditor(boolean removeFlex, boolean isMandatory)
    {
        this.removeFlex = removeFlex;
        this.mandatory = isMandatory;
    }

    /** The document that the editor edits; null for an editor of a single value. */
    protected com.quarelia.pub.EditorFactory document;

    /**
     * The editor of the document that the option makes (as EditorFactory.createEditor makes it) in the frame, the task
     * node showing the making (ProjectLoadTask, which opens it in the frame).
     */
    public static AbstractEditor create(com.quarelia.pub.ActionContext frame, ActionOption option, com.quarelia.util.TaskNode node, boolean readOnly) throws Exception
    {
        final AbstractEditor editor = new AbstractEditor(false, false);
        editor.document = com.quarelia.pub.EditorFactory.createEditor(frame, option, node, readOnly);
        return editor;
    }

    public com.quarelia.pub.EditorFactory getDocument()
    {
        return document;
    }

    public boolean acceptsValue(Resource resource)
    {
        // a plain editor puts no condition on its values; editors that do check them override this
        return true;
    }

    /** Whether the option can be edited. */
    public static boolean canEdit(ActionOption actionOption)
    {
        return actionOption != null && actionOption.isEditable();
    }

    protected Resource chooseValue(Resource resource)
    {
        // a plain editor offers no chooser: the value stays as it is
        return resource;
    }

    public Resource getSelectedValue()
    {
        return resource;
    }

    public void setSelectedValue(Resource resource)
    {
        this.resource = resource;
    }

    public void requestFocus()
    {
        requestFocusCount++;
    }

    protected void saveState()
    {
        saveStateCount++;
    }

    /** Control-flow marker that the REST handlers read; nothing sets it. */
    private static int[] flags;

    public static int[] getFlags()
    {
        return flags;
    }
}
