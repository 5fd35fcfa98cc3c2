package com.quarelia;

import java.util.EventObject;

/** Tells the {@link DataEventListener}s that its source became active or inactive. */
public class ChangeEvent4 extends EventObject
{
    /** Whether the source is active now. */
    public final boolean active;

    public ChangeEvent4(Object source, boolean active)
    {
        super(source);
        this.active = active;
    }
}
