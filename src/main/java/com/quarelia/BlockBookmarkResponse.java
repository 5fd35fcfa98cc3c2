package com.quarelia;

public class BlockBookmarkResponse
{
}
