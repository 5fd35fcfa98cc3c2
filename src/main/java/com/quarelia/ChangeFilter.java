package com.quarelia;

/**
 * The filter through which a view follows the selection (brushing) of its table ({@link SessionFilter}), with the
 * tests of which changes concern the data that a view's update reads.
 */
public abstract class ChangeFilter extends SessionFilter
{
    /** Whether the change concerns the data that an update reads: the data changed, or it must be loaded again. */
    public static boolean isRelevant(ChangeEvent2 event)
    {
        return event.affects(ModelProperties.DATA) || ModelProperties.requiresReload(event, true);
    }

    /** Whether the change concerns the data that the view of {@code table} under {@code key} draws (see {@link #isRelevant}). */
    public static boolean accepts(ChangeEvent2 event, DataTable2 table, ViewKey key)
    {
        return (event.getTable() == table || event.isFor(key)) && isRelevant(event);
    }
}
