package com.quarelia.util;

/**
 * What keeps a cache in step with its source: each run of its task (FuzzyMatch) has it bring the cache up to date once.
 */
interface CacheSyncThread
{
   /** Brings the cache up to date with its source once. */
   void syncOnce();
}
