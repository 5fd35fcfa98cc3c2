package com.quarelia;

public class CacheThread
{
    private ResourceCache resourceCache;
    private ThreadGroup threadGroup;
    private String text;

    public CacheThread(ResourceCache resourceCache, ThreadGroup threadGroup, String text)
    {
        this.resourceCache = resourceCache;
        this.threadGroup = threadGroup;
        this.text = text;
    }
}
