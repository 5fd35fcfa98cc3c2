package com.quarelia;

/**
 * A cache engine whose store on disk a {@link ResourceLocator} locates and keeps within its capacity.
 */
public interface CacheEngine extends CleanableOwner
{
}
