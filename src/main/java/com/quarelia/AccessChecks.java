package com.quarelia;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The entry of an {@link IndexCache}: it holds its index softly, so that the index can be collected when memory runs
 * short (get() then returns null and the cache makes a new one), and the entries kept with it until the cache is released.
 */
public class AccessChecks extends SoftReference<BaseIndex>
{
    final IndexCache owner;
    final List<Object> entries = new ArrayList<>();

    public AccessChecks(IndexCache owner, BaseIndex index)
    {
        super(index);
        this.owner = owner;
    }
}
