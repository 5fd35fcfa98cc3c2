package com.quarelia;

public interface CacheListener
{
    String getMessage();
    ChangeEvent3 getRefreshChange();
    SubsetOptions getSubsetOptions();
}
