package com.quarelia;

class RefreshingPanel extends CheckBoxList
{
    final Host3 parent;

    RefreshingPanel(Host3 parent, DataTable2 repository)
    {
        this.parent = parent;
        super(repository);
    }

    @Override
    protected void updateAfterChange(String item, boolean recursive)
    {
        super.updateAfterChange(item, recursive);
        parent.onSelectionChanged();
    }
}
