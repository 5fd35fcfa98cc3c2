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
