package com.quarelia;

/**
 * The value options of a field function row (FieldFunctionPanel): the row's breakdown settings over the row's
 * table, as {@link ViewAdapter} gives those of a chart panel.
 */
class InfoGroup extends OverallValueType {
    final FieldFunctionPanel owner;

    InfoGroup(final FieldFunctionPanel owner, final boolean allowEdit, final boolean hideHistoValues, final boolean showExtraSections) {
        super(allowEdit, hideHistoValues, showExtraSections);
        this.owner = owner;
    }

    @Override
    protected Breakdown getData() {
        return owner.settings;
    }

    @Override
    protected void bindListener(final BubbleShape breakdown) {
        breakdown.refresh(owner.settings);
        owner.notifyChanged();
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
