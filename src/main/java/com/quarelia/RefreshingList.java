/*
 * A CheckBoxList that hands every selection change to its SearchReplacePanel instead of the
 * superclass handler.
 */
package com.quarelia;

class RefreshingList extends CheckBoxList {
    RefreshingList(SearchReplacePanel owner, DataTable2 source) {
        super(source);
        this.owner = owner;
    }

    final SearchReplacePanel owner;

    @Override
    protected void onSelectionChanged() {
        owner.selectionChanged();
    }

}
