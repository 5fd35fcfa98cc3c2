/*
 * Transforms a resource into a resource. It also offers optional display text and a scope, which
 * default to no label, no subtitle and AccessLevel.ALL.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

public interface ResourceFilter {
    public Resource apply(Resource source);
    
    public default String getLabel() {
        return null;
    }
    public default String getSubtitle() {
        return null;
    }
    public default AccessLevel getScope() {
        return AccessLevel.ALL;
    }
}
