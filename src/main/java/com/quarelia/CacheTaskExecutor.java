package com.quarelia;

public class CacheTaskExecutor
{
}
