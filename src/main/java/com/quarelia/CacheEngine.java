package com.quarelia;

public class CacheEngine
{
}
