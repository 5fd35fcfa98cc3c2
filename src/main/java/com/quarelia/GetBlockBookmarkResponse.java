package com.quarelia;

import java.util.ArrayList;

/**
 * The answer to a request for the block bookmarks of a report (entity BookmarkBuilder): the public ones, the user's
 * own, and whether the user may keep bookmarks of his own.
 */
public class GetBlockBookmarkResponse extends BookmarkResponse
{
    public ArrayList<BlockBookmarkMeta> publicBlockBookmarks = new ArrayList<BlockBookmarkMeta>();
    public ArrayList<BlockBookmarkMeta> perUserBlockBookmarks = new ArrayList<BlockBookmarkMeta>();
    public boolean canCreatePerUserBookmarks;

    public GetBlockBookmarkResponse()
    {
    }
}
