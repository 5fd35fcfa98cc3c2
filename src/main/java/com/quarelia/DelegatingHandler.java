/*
 * Resolves a coordinate to the delegate's node or resource handler, but only if the delegate
 * handles that coordinate and the matching feature flag allows it; every other case yields null.
 */
package com.quarelia;

class DelegatingHandler implements PlatformResolver {
    final ResourceProvider2 delegate;

    DelegatingHandler(ResourceProvider2 provider) {
        this.delegate = provider;
    }

    @Override
    public Node3 resolve(FileDataSource coord) {
        if (!FeatureFlags.isNodeEnabled()) {
            return null;
        }
        if (this.delegate.handles(coord)) {
            return this.delegate.getNode();
        }
        return null;
    }

    @Override
    public AbstractResourceHandler resolve(FileDataSource coord, boolean exists) {
        // With exists true the handler flag is not checked at all, so only the delegate's handles
        // test decides.
        if (exists || FeatureFlags.isHandlerEnabled()) {
            if (this.delegate.handles(coord)) {
                return this.delegate.getResourceHandler();
            }
            return null;
        }
        return null;
    }
}
