/*
 * Guava CacheLoader that, on a miss, runs the owner's configured query for the key's name, scope
 * and kind and wraps the table in a CachedResult with the owner's stats flag.
 */
package com.quarelia.datamodel;

import com.google.common.cache.CacheLoader;

class CacheEntryLoader extends CacheLoader<CompositeKey,BinSource>
{	final WeightedCache owner;
    
    CacheEntryLoader(WeightedCache o)
    {   owner = o;
    }
    
    @Override
    public BinSource load(CompositeKey key) throws Exception 
    {	DataTable rs = WeightedCache.getConfig(owner).run(key.name, key.scope, key.kind);     // can throw Exception
        return new CachedResult(rs, owner.statsEnabled);
    }
}
