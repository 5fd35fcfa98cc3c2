package com.quarelia;

/**
 * The cache's shutdown hook (ResourceCache adds it when it is made): closes the cache's store as the program ends.
 */
public class CacheThread extends Thread
{
    private final ResourceCache resourceCache;

    public CacheThread(ResourceCache resourceCache, ThreadGroup threadGroup, String text)
    {
        super(threadGroup, text);
        this.resourceCache = resourceCache;
    }

    @Override
    public void run()
    {
        ApiClient store = resourceCache.getStore();
        if (store != null)
        {
            store.close();
        }
    }
}
