package com.quarelia.util.res;

import com.quarelia.util.Task5;

import java.io.File;
import java.io.IOException;

/**
 * Task for loading resources; its static members load a resource from its text
 * for the classes outside the package (see {@link ResourceLoader2}).
 *
 */
public class ResourceLoader extends Task5<ResourceEntry,IOException> {
    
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
// Static loading
//
    
    /** The resource that the text names: a path, a URL or a serialized resource. */
    public static Resource load(final String location) {
        return ResourceLoader2.load(location);
    }
    
    /** The resource at the path, a file (TRUE) or a folder (FALSE); null leaves that to the resource. */
    public static Resource load(final String path, final Boolean isFile) {
        if (path == null) {
            return null;
        }
        if (isFile == null) {
            return ResourceLoader2.load(path);
        }
        return ResourceLoader2.fromFile(new File(path), isFile.booleanValue());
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
