/*
 * A SelectionList that, on refresh, resets its FieldSummaryPanel's selection only while that panel
 * is active.
 */
package com.quarelia;

class StatusActionItem extends SelectionList<String> {
    StatusActionItem(FieldSummaryPanel owner, CountMode mode, String caption) {
        super(mode, caption);
        this.owner = owner;
    }

    final FieldSummaryPanel owner;

    @Override
    public void onRefresh() {
        if (owner.isActive()) owner.resetSelection();
    }

}
