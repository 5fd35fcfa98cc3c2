package com.quarelia;

public class CachedRequest
{
    private int disposeCount;
    private String cacheKey;

    public void dispose()
    {
        disposeCount++;
    }

    public String getCacheKey()
    {
        return cacheKey;
    }
}
