/*
 * A CheckBoxList that also hides names marked hidden in a second DataTable, and tells its
 * FormPanel after each selection change, once the superclass has handled it.
 */
package com.quarelia;

class FilteredSelectionList extends CheckBoxList {
    FilteredSelectionList(FormPanel owner, DataTable2 source, BeanTypeFilter filter, DataTable source5) {
        super(source, filter);
        this.owner = owner;
        this.source5 = source5;
    }

    final FormPanel owner;

    final DataTable source5;

    @Override
    protected void onSelectionChanged() {
        super.onSelectionChanged();
        owner.selectionChanged();
    }

    @Override
    protected boolean isItemVisible(String item) {
        // The type filter is tested first, so source5 is consulted only for names that pass it.
        if (!super.isItemVisible(item)) return false;
        int i = source5.indexOf(item);
        boolean ignored = source5.isHidden(i);
        return !ignored;
    }

}
