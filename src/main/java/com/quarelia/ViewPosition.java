package com.quarelia;

/**
 * The position of a view in the tree of items, as the key under which the settings of that position are looked
 * up ({@link ItemScope#rootPosition}: the root of a kind of item, which RecordActions asks whether a record may be
 * opened). It names the same key as its item kind, so the settings kept under the kind are found under it.
 */
public class ViewPosition extends ItemKey
{
    public ViewPosition(String name)
    {
        super(name);
    }
}
