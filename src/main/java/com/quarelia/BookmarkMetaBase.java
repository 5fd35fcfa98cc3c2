package com.quarelia;

public class BookmarkMetaBase
{
    public String name;
    public String description;
}
