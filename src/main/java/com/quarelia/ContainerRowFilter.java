package com.quarelia;

/**
 * The filter of the rows of a delegating view's panel ({@link Container3#filterSource}): a row passes where the rows
 * that the open view lays out ({@link Container3#getOptions()}) hold it.
 */
public class ContainerRowFilter
{
    private final Container3 panel;

    public ContainerRowFilter(Container3 panel)
    {
        this.panel = panel;
    }

    /** Whether the row of the panel's table passes; {@code ifNone} where the view is closed or no row is given. */
    public boolean evaluate(int row, boolean ifNone)
    {
        final AbstractCachedBitSet rows = panel.getOptions();
        if (rows == null || row < 0)
            return ifNone;
        return rows.testBit(panel.getTable(), row);
    }
}
