/*
 * A check box list that reports selection changes to its PublisherFieldEditor, but only once the
 * editor is ready.
 */
package com.quarelia;

class ParentRefreshPanel extends CheckBoxList
{
    final PublisherFieldEditor parent;

    ParentRefreshPanel(PublisherFieldEditor parent, DataTable2 repository)
    {
        super(repository);
        this.parent = parent;
    }

    @Override
    protected void onSelectionChanged()
    {
        super.onSelectionChanged();

        // Changes that come while the parent is still being set up go no further than this list.
        if (!parent.isReady())
            return;
        // The content panel learns whether every item is checked before the parent is told of the
        // change.
        parent.contentPanel.updateContent(isAllSelected());
        parent.onSelectionChanged();

    }
}
