package com.quarelia;

public class BookmarkMetaBase
{
}
