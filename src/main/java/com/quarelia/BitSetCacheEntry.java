package com.quarelia;

import java.util.BitSet;

public class BitSetCacheEntry
{
    public BitSet flags;
    public boolean mask;
    private CachedBitSetNode cachedBitSetNode;

    public BitSetCacheEntry(CachedBitSetNode cachedBitSetNode)
    {
        this.cachedBitSetNode = cachedBitSetNode;
    }
}
