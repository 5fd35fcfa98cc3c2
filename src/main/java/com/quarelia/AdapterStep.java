package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ValueAdapter;

/**
 * The bean base of a step that adapts values: each kind of step says which value adapter it uses (StepAdapter).
 */
public abstract class AdapterStep<T extends AdapterStep<T>> extends Bean<T>
{
    protected AdapterStep()
    {
    }

    /** Copy constructor; the base holds no fields of its own, the subclasses copy theirs. */
    protected AdapterStep(AdapterStep<T> copyFrom, CopyMarker marker)
    {
    }

    /** The value adapter that this kind of step uses. */
    protected abstract ValueAdapter createAdapter();
}
