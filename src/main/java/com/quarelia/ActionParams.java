package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.HttpStatus2;

/** The inputs of an action panel read afresh (DataSplitPanel reads the split field's values from them). */
public class ActionParams
{
    /**
     * Opens the tables of the items that have a loader, each through its provider (the panel's mouseX list, in the
     * items' order); a failure to open one is reported as a StatusException. The format settings are the panel's.
     */
    public static ChangeSet[] resolveFromList(List<LoadableSpec> items, List<ChangeSetProvider> providers, com.quarelia.util.FormatSettings options) throws StatusException
    {
        final List<ChangeSet> opened = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).loader == null)
            {
                continue;
            }
            try
            {
                opened.add(providers.get(i).open(null));
            }
            catch (ActionException e)
            {
                throw new StatusException(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, e.getMessage(), false);
            }
        }
        return opened.toArray(new ChangeSet[0]);
    }
}
