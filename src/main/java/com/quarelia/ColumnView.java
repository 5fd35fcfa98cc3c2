package com.quarelia;

/**
 * A breakdown view of one column whose cell is a {@link Cell} (GroupingAppendView): the items of the column's
 * breakdown, as {@link BreakdownView} gives them.
 */
public abstract class ColumnView extends BreakdownView
{
    protected ColumnView(final PositionInfo source, final Breakdown column, final DataTable2 definition, final int index, final RenderContext context)
    {
        super(source, column, definition, index, context);
    }

    @Override
    public abstract Cell createCell(DataTable2 definition, int index);
}
