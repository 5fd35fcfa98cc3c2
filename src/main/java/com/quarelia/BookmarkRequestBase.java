package com.quarelia;

public class BookmarkRequestBase
{
}
