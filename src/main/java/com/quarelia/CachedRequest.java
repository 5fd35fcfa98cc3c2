package com.quarelia;

// A request that a browser core keeps under its key until it is replaced or the pending requests are cleared
public class CachedRequest<T>
{
    private final T owner;
    private final TextMapper texts;
    private boolean active;
    private int disposeCount;
    private String cacheKey;
    private final boolean requestedFromKey;

    public CachedRequest(T owner, TextMapper texts, boolean active, String cacheKey, boolean requestedFromKey)
    {
        this.owner = owner;
        this.texts = texts;
        this.active = active;
        this.cacheKey = cacheKey;
        this.requestedFromKey = requestedFromKey;
    }

    public void dispose()
    {
        disposeCount++;
        active = false;
    }

    public String getCacheKey()
    {
        return cacheKey;
    }
}
