package com.quarelia;

/** The sessions on the entries of cache stores (ResourceSession is managed by it). */
public class CacheSession
{
    /** Cancels the session of the named entry of a store of the given size: logged, as ResourceSession logs its closing. */
    public static void cancel(Long storeSize, String name)
    {
        if (CacheFactory.LOGGER.isInfoEnabled())
        {
            CacheFactory.LOGGER.info(name + " (" + storeSize + ")");
        }
    }
}
