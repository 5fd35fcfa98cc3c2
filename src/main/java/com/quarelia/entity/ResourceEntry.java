/*
 * Pairs a resource with the directory listing response it was found in, so later code can trace
 * each resource back to its source.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

class ResourceEntry {
    
    
    public final Resource resource;
        
    public final ListDirProjectTemplateManageResponse source;
    
    ResourceEntry(Resource resource, ListDirProjectTemplateManageResponse source) {
        this.source = source;
        this.resource = resource;
    }
}
