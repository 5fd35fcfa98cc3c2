package com.quarelia;

/** A stored item that an {@link AccessPolicy} is asked about (the stored model setting of a document). */
public class AccessItem
{
    private final Object item;

    public AccessItem(Object item)
    {
        this.item = item;
    }

    /** The item itself. */
    public Object getItem()
    {
        return item;
    }
}
