package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/** An action on a data table under its other name; see {@link Action3}. */
public abstract class ActionExecutor<T> extends Action3<T>
{
    public ActionExecutor()
    {
    }

    /** A copy of the given action; the copy constructors of the action classes hand on here. */
    protected ActionExecutor(ActionExecutor<T> copyFrom, ArgumentHolder holder)
    {
        super(copyFrom, holder);
    }
}
