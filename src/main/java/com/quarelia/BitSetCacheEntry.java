package com.quarelia;

import java.util.BitSet;

public class BitSetCacheEntry
{
    public BitSet flags;
    /** The selection's version when flags were computed. */
    public long mask;
    private CachedBitSetNode cachedBitSetNode;

    public BitSetCacheEntry(CachedBitSetNode cachedBitSetNode)
    {
        this.cachedBitSetNode = cachedBitSetNode;
    }
}
