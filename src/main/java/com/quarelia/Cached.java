package com.quarelia;

/**
 * The main data that an {@link AbstractDataModel} computes and caches: its values ({@code data}) and whether the
 * model built them itself ({@code valid}; a cheap copy of a parent's data or a target set from outside is not).
 */
public class Cached
{
    public final Object data;
    public final boolean valid;

    public Cached(Object data, boolean valid)
    {
        this.data = data;
        this.valid = valid;
    }
}
