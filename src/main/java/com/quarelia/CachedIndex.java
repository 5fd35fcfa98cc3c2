package com.quarelia;

public class CachedIndex
{
}
