package com.quarelia;

public class BlockBookmarkBuilder
{
}
