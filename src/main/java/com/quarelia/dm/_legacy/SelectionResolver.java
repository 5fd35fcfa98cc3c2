/*
 * PlatformResolver whose create-flag variant always returns null. Its single-argument variant
 * returns a new SelectionBuilder only when feature flags are enabled, the source is non-null and
 * its extension is in TextUtils.resourceKind; every other case gives null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.FeatureFlags;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;
import com.quarelia.PlatformResolver;

class SelectionResolver implements PlatformResolver
{
    final TextUtils owner;
    
    SelectionResolver(final TextUtils owner) {
        this.owner = owner;
    }
    
    @Override
    public AbstractResourceHandler resolve(final FileDataSource source, final boolean create) {
        return null;
    }
    
    @Override
    public Node3 resolve(final FileDataSource source) {
        // The flag check comes first, so with flags off the source is never examined.
        if (!FeatureFlags.isEnabled()) {
            return null;
        }
        if (source == null) {
            return null;
        }
        if (source.hasExtensionIn(TextUtils.resourceKind)) {
            return new SelectionBuilder();
        }
        return null;
    }
}
