package com.quarelia;

/**
 * Tabs that update the filters of the owning dialog after each tab update.
 */
class SaveDialog$2 extends Tabs {
    final SaveDialog dialog;

    SaveDialog$2( SaveDialog dialog, ComponentStyle style ) {
        super(style);
        this.dialog = dialog;
    }
    @Override
    protected void updateTabs() {
        super.updateTabs();
        this.dialog.updateFilters();
    }
}
