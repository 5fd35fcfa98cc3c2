package com.quarelia;

class DeferredRefreshTask implements Runnable {

    final FieldChooserPanel owner;
    final ChangeSet null_ColumnRefresh;

    DeferredRefreshTask(FieldChooserPanel owner, ChangeSet null_ColumnRefresh) {
        this.owner = owner;
        this.null_ColumnRefresh = null_ColumnRefresh;
    }

    @Override
    public void run() {
        ComboSupport.selectItem(owner.fieldCombo2, null_ColumnRefresh.getColumnTitle(0), false);
        owner.updateFields();
    }
}
