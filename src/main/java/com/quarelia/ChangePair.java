package com.quarelia;

import java.util.ArrayList;

/**
 * A change of a project's model, posted to the listeners that {@link ItemRegistry3#addTypedListener} registers
 * for it: the model before and after the change.
 */
public abstract class ChangePair extends AbstractTask
{
    protected ChangePair(BlockEntry source, long timestamp, ArrayList<Identity> items)
    {
        super(source, timestamp, items);
    }

    /** The model before the change. */
    public abstract Object getOld();

    /** The model after the change. */
    public abstract Object getNew();
}
