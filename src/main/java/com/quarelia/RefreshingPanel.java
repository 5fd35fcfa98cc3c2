/*
 * A check box list that tells its Host3 owner of each change, after the base list has applied it.
 */
package com.quarelia;

class RefreshingPanel extends CheckBoxList
{
    final Host3 parent;

    RefreshingPanel(Host3 parent, DataTable2 repository)
    {
        super(repository);
        this.parent = parent;
    }

    @Override
    protected void updateAfterChange(String item, boolean recursive)
    {
        super.updateAfterChange(item, recursive);
        parent.onSelectionChanged();
    }
}
