package com.quarelia;

/** A cache store as a stream entry names it (StreamEntry): a CacheStore. */
@SuppressWarnings("rawtypes")
public interface CacheStore2 extends CacheStore
{
}
