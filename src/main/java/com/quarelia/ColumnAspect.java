package com.quarelia;

/**
 * A breakdown view whose items a generic renderer draws the values of (GenericRenderer, an {@link AbstractAspectValue}).
 *
 * @param <T> the kind of the values the renderer draws
 */
public abstract class ColumnAspect<T> extends BreakdownView
{
    protected ColumnAspect(final PositionInfo source, final Breakdown column, final DataTable2 definition, final int index, final RenderContext context)
    {
        super(source, column, definition, index, context);
    }
}
