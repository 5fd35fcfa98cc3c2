package com.quarelia;

public class BlockBookmarkBase extends BookmarkMetaBase
{
    private BlockBookmarkMeta blockBookmarkMeta;
    private Object value;

    public BlockBookmarkBase()
    {
    }

    public BlockBookmarkBase(BlockBookmarkMeta blockBookmarkMeta, Object value)
    {
        this.blockBookmarkMeta = blockBookmarkMeta;
        this.value = value;
    }
}
