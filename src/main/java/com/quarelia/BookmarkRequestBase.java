package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/**
 * The base of the requests on one bookmark of a block (BlockBookmarkDeleteRequest): a block bookmark request, whose
 * fields {@link BlockBookmarkRequest} holds and copies.
 */
public abstract class BookmarkRequestBase extends BlockBookmarkRequest
{
    public BookmarkRequestBase()
    {
    }

    /** Copies what the block bookmark request holds; the subclasses copy their own fields. */
    public BookmarkRequestBase(final BookmarkRequestBase copyFrom, final ArgumentHolder marker)
    {
        super(copyFrom, null);
    }
}
