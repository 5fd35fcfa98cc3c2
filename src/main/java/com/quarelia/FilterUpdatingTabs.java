package com.quarelia;

/**
 * Tabs that update the filters of the owning dialog after each tab update.
 */
class FilterUpdatingTabs extends Tabs {
    final SaveDialog dialog;

    FilterUpdatingTabs( SaveDialog dialog, ComponentStyle style ) {
        super(style);
        this.dialog = dialog;
    }
    @Override
    protected void updateTabs() {
        super.updateTabs();
        this.dialog.updateFilters();
    }
}
