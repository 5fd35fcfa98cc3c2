package com.quarelia;

public class ChangeFilter
{
    /** Whether the change concerns the data that an update reads: the data changed, or it must be loaded again. */
    public static boolean isRelevant(ChangeEvent2 event)
    {
        return event.affects(ModelProperties.DATA) || ModelProperties.requiresReload(event, true);
    }
}
