package com.quarelia;

public class CacheRequest
{
    private String ownerId;

    public String getOwnerId()
    {
        return ownerId;
    }
}
