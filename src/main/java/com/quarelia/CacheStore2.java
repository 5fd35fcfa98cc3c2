package com.quarelia;

public interface CacheStore2
{
}
