/*
 * Cache key that pairs a registry item with the bean and flag a ViewOptions derives from the given
 * QueryApiBean.
 */
package com.quarelia.queryapi;

import java.util.Objects;

public final class CacheKey
{
    public final RegistryItem query;
    public final QueryApiBean cacheNode;
    public final boolean flagged;

    CacheKey(final RegistryItem query, final QueryApiBean queryApiBean)
    {
        this.query = Objects.requireNonNull(query);
        final ViewOptions queryApiHelper = new ViewOptions(queryApiBean);
        this.cacheNode = queryApiHelper.bean;
        this.flagged = queryApiHelper.flagged;
    }

    @Override
    public int hashCode()
    {
        // Hash and equality use only query and cacheNode; flagged is ignored, so two keys that
        // differ only in flagged are equal.
        return 31 * this.query.hashCode() + 61 * this.cacheNode.hashCode();
    }

    @Override
    public boolean equals(final Object thatObject)
    {
        if (!(thatObject instanceof CacheKey))
        {
            return false;
        }
        final CacheKey that = (CacheKey)thatObject;
        return this.query.equals(that.query) && this.cacheNode.equals(that.cacheNode);
    }
}
