/*
 * Bundles a resource with its folder config, resource set and an optional secondary folder config;
 * the package-visible constructor leaves the secondary null.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

public class ResourceNode {
    public final Resource resource;
    public final FolderConfig2 parent;
    public final ResourceSet metadata;
    public final FolderConfig2 secondary;

    private ResourceNode(Resource resource, FolderConfig2 parent, ResourceSet metadata, FolderConfig2 secondary) {
        this.resource = resource;
        this.parent = parent;
        this.secondary = secondary;
        this.metadata = metadata;
    }

    ResourceNode(Resource resource, FolderConfig2 parent, ResourceSet metadata) {
        this(resource, parent, metadata, null);
    }

    /**
     * Only the two folder configs are copied through BeanCopier; the resource and metadata set
     * stay shared with the original node.
     */
    public ResourceNode copy() {
        return new ResourceNode(this.resource, com.quarelia.bean.BeanCopier.copy(this.parent), this.metadata, com.quarelia.bean.BeanCopier.copy(this.secondary));
    }

    /**
     * Returns a new node instead of changing this one; the parent config is shared, not copied.
     */
    public ResourceNode withSecondary(FolderConfig2 secondary) {
        return new ResourceNode(this.resource, this.parent, this.metadata, secondary);
    }
}
