package com.quarelia;

public class CachedStream
{
}
