package com.quarelia;

import com.quarelia.util.res.Resource;

public class AbstractEditor<T, U, V, W, X> extends javax.swing.JPanel
{
    private boolean acceptsValue;
    private static boolean canEdit;
    private Resource chooseValue;
    private Resource selectedValue;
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
        return acceptsValue;
    }

    public static boolean canEdit(ActionOption actionOption)
    {
        return canEdit;
    }

    protected Resource chooseValue(Resource resource)
    {
        return chooseValue;
    }

    public Resource getSelectedValue()
    {
        return selectedValue;
    }

    public void setSelectedValue(Resource resource)
    {
        selectedValue = resource;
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
