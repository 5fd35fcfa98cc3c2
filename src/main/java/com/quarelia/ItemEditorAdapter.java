/*
 * Connects a DataSelector to a Host3 owner: before a value is accepted it copies the selector's
 * current value into owner.pendingValue; after a reset it refreshes the owner's view and notifies
 * it. Items are painted from the current value.
 */
package com.quarelia;

class ItemEditorAdapter extends DataSelector {

    final Host3 owner;

    ItemEditorAdapter(final Host3 owner, final DataTable2 context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected boolean acceptValue(final Object value) {
        // Read before super.acceptValue runs, so pendingValue holds the value current at that
        // moment.
        owner.pendingValue = (String) currentValue();
        return super.acceptValue(value);
    }

    @Override
    protected void onReset() {
        super.onReset();
        owner.refreshView();
        owner.notifyChanged();
    }

    @Override
    protected void paintItem(final CheckBoxWidget item) {
        WidgetUpdater.apply(item, currentValue());
    }
}
