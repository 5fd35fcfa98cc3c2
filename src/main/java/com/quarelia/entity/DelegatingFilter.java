/*
 * Wraps another endpoint and forwards every overridden query to it, including name, type, flags
 * and both access checks. The one exception is isDelegating, which reports true so callers can
 * tell a wrapper from the endpoint it wraps. Any AbstractEndpoint method that is not overridden
 * here keeps the base class behaviour instead of the delegate's.
 */
package com.quarelia.entity;

import java.util.List;

final class DelegatingFilter extends AbstractEndpoint {
    
    private final AbstractEndpoint delegate;
    
    /**
     * The delegate is stored without a null check, so a null here fails only on the first
     * forwarded call.
     */
    DelegatingFilter(AbstractEndpoint delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isDelegating() {
        return true;
    }
    
    @Override
    public String getName() {
        return delegate.getName();
    }
    
    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }
    
    @Override
    public boolean isPublic() {
        return delegate.isPublic();
    }
    
    @Override
    public boolean isSecure() {
        return delegate.isSecure();
    }
    
    @Override
    public EndpointType getType() {
        return delegate.getType();
    }
    
    /**
     * Forwarding a protected method works because the delegate is in the same package.
     */
    @Override
    protected List<Permission2> getLinkNameResolvers() {
        return delegate.getLinkNameResolvers();
    }
    
    @Override
    public boolean isEditable() {
        return delegate.isEditable();
    }
    
    @Override
    public boolean isDeletable() {
        return delegate.isDeletable();
    }
    
    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }
    
    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }
    
    @Override
    public Boolean checkAccess(FolderPermissions2 permissions) {
        return delegate.checkAccess(permissions);
    }

    @Override
    public boolean hasAccess(FolderPermissions2 permissions) {
        return delegate.hasAccess(permissions);
    }

}
