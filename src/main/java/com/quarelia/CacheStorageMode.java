package com.quarelia;

public enum CacheStorageMode
{
    MEMORY, MEMORY_AND_DISK;
}
