package com.quarelia;

public class CacheException
{
}
