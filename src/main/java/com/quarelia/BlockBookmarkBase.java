package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

public class BlockBookmarkBase extends BookmarkMetaBase
{
    public BlockBookmarkBase()
    {
    }

    /** Copy constructor; the name and description are copied by the base. */
    public BlockBookmarkBase(BlockBookmarkBase copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, marker);
    }
}
