/*
 * Runnable that selects the change set's first column title in the owner's fieldCombo2, then has
 * the owner update its controls.
 */
package com.quarelia;

class DeferredRefreshTask implements Runnable {

    final DataSplitPanel owner;
    final ChangeSet null_ColumnRefresh;

    DeferredRefreshTask(DataSplitPanel owner, ChangeSet null_ColumnRefresh) {
        this.owner = owner;
        this.null_ColumnRefresh = null_ColumnRefresh;
    }

    @Override
    public void run() {
        ComboSupport.selectItem(owner.fieldCombo2, null_ColumnRefresh.getColumnTitle(0), false);
        owner.updateControls();
    }
}
