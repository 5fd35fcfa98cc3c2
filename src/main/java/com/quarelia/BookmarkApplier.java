package com.quarelia;

public class BookmarkApplier
{
}
