package com.quarelia;

class DependentRefreshPanel extends CheckBoxList
{
    final OverwriteFieldsPanel parent;

    DependentRefreshPanel(OverwriteFieldsPanel parent, DataTable2 repository, TypeGroup tg)
    {
        this.parent = parent;
        super(repository, tg);
    }

    @Override
    protected void onSelectionChanged()
    {
        super.onSelectionChanged();
        parent.onSelectionChanged();

    }
}
