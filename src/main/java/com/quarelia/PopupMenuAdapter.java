/*
 * A check-box list over a DataTable2 which, after the base selection handling, tells its owning
 * mapping panel to refresh its state.
 */
package com.quarelia;

class PopupMenuAdapter extends CheckBoxList
{
    final AbstractMappingPanel owner;
    
    PopupMenuAdapter(final AbstractMappingPanel owner, final DataTable2 dataSet) {
        super(dataSet);
        this.owner = owner;
    }
    
    @Override
    protected void onSelectionChanged() {
        super.onSelectionChanged();
        this.owner.refreshState();
    }
}
