package com.quarelia;

/**
 * Grouping view that treats two stamps as equal when sameAs reports them the same, and builds each
 * cell with a ValueRenderer bound to this view.
 */
public class ValueEqualityIndex extends GroupingView {

    public ValueEqualityIndex(PositionInfo positionInfo,
                              Breakdown spec, DataTable2 context,
                              int valueRep, RenderContext renderContext) {
        super(positionInfo, spec, context, valueRep, renderContext);
    }

    @Override
    protected boolean areEqual(Stamp v1, Stamp v2) {
        return v1.sameAs(v2);
    }

    @Override
    public CellRenderer createCell(DataTable2 context, int valueRep) {
        // The renderer gets this view together with the table and value representation.
        return new ValueRenderer(context, valueRep, this);
    }
}
