/*
 * Makes a ResourceTracker current for a try-with-resources block, handing setCurrent's returned
 * tracker back on close.
 */
package com.quarelia.util;

public class ResourceScope implements AutoCloseable {

    private final ResourceTracker scope;
    
    public ResourceScope(ResourceTracker scope) {
        this.scope = ResourceTracker.setCurrent(scope);
    }
    
    @Override
    public void close()  {
        ResourceTracker.setCurrent(this.scope);    
    }
    
}
