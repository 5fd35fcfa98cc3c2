/*
 * A check box list that, after its own handling of a selection change, passes the change on to its
 * owning OverwriteFieldsPanel.
 */
package com.quarelia;

class DependentRefreshPanel extends CheckBoxList
{
    final OverwriteFieldsPanel parent;

    DependentRefreshPanel(OverwriteFieldsPanel parent, DataTable2 repository, BeanTypeFilter tg)
    {
        super(repository, tg);
        this.parent = parent;
    }

    @Override
    protected void onSelectionChanged()
    {
        super.onSelectionChanged();
        parent.onSelectionChanged();

    }
}
