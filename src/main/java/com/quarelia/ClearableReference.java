package com.quarelia;

import com.quarelia.util.ManagedResource;

/**
 * A reference to a resource that is cleared when it is no longer used ({@link #onClear()}): the
 * {@link ManagedResource} under the name that the statement references use.
 */
public abstract class ClearableReference<T> extends ManagedResource<T>
{
    protected ClearableReference(T ref)
    {
        super(ref);
    }
}
