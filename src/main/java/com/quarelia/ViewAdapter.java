/*
 * Adapts a ChartPanel to OverallValueType: data comes from the panel's settings, the source from
 * its context, and no selection key is given.
 */
package com.quarelia;

class ViewAdapter extends OverallValueType {
    final ChartPanel owner;

    ViewAdapter(final ChartPanel owner, final boolean includeGrid, final boolean includeUndo, final boolean includeRedo) {
        super(includeGrid, includeUndo, includeRedo);
        this.owner = owner;
    }

    @Override
    protected Breakdown getData() {
        return owner.settings;
    }

    @Override
    protected void bindListener(final BubbleShape breakdown) {
        // Refreshes the shape from the current settings before the panel refreshes its own
        // settings.
        breakdown.refresh(owner.settings);
        owner.refreshSettings();
    }

    @Override
    protected DataTable2 getSource() {
        return owner.context;
    }

    @Override
    protected Key2 getSelection() {
        return null;
    }
}
