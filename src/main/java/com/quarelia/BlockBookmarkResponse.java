package com.quarelia;

/**
 * The bookmark response of a block (PutBlockHandler, RenameBookmarkHandler): a {@link BookmarkResponse}.
 */
public class BlockBookmarkResponse extends BookmarkResponse
{
    public BlockBookmarkResponse()
    {
    }

    public BlockBookmarkResponse(BlockBookmarkResponse copyFrom, com.quarelia.bean.ArgumentHolder marker)
    {
        super(copyFrom, marker);
    }
}
