package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.DataLoaderFactory;
import com.quarelia.FeatureFlags;
import com.quarelia.PlatformResolver;
import com.quarelia.ResourceType;

class SelectionResolver implements PlatformResolver
{
    final TextUtils owner;
    
    SelectionResolver(final TextUtils owner) {
        this.owner = owner;
    }
    
    @Override
    public AbstractResourceHandler resolve(final ResourceType resourceType, final boolean create) {
        return null;
    }
    
    @Override
    public DataLoaderFactory resolve(final ResourceType resourceType) {
        if (!FeatureFlags.isEnabled()) {
            return null;
        }
        if (resourceType == null) {
            return null;
        }
        if (resourceType.matches(TextUtils.resourceKind)) {
            return new SelectionBuilder();
        }
        return null;
    }
}
