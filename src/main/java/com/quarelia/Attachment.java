package com.quarelia;

import com.quarelia.pub.ViewBase;

public class Attachment
{
    private ViewBase attachViewBase;
    private int detachCount;
    private boolean enabled;

    public void attach(ViewBase viewBase)
    {
        this.attachViewBase = viewBase;
    }

    public void detach()
    {
        detachCount++;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /** Whether the table of the view attached here has rows selected. */
    public boolean hasSelection()
    {
        return attachViewBase != null && attachViewBase.getModel() != null
                && !attachViewBase.getModel().getSelectedRows().isEmpty();
    }

    /** The rows that the table selects, as a bit set. */
    public java.util.BitSet getSelection(DataTable2 table)
    {
        return table.getSelectedRows().toBitSet();
    }
}
