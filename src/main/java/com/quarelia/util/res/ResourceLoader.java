package com.quarelia.util.res;

import com.quarelia.util.Task5;

import java.io.IOException;

/**
 * Task for loading resources.
 *
 */
class ResourceLoader extends Task5<ResourceEntry,IOException> {
    
//
// Package data
//
    
    final ResultKey owner93;
    
    final Resource file;
    
//
// Constructors
//
    
    ResourceLoader(final ResultKey owner, final Resource file) {
        super();
        this.owner93 = owner;
        this.file = file;
    }
    
//
// Task method
//
    
    @Override
    public ResourceEntry call() throws IOException {
        try {
            return new ResourceEntry(owner93, file.toFile(owner93.includeCrcIfLocal));
        } catch (IOException e) {
            throw e;
        }
    }
    
}
