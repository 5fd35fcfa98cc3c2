package com.quarelia;

public class BlockAddOrReplaceBookmarkRequest
{
}
