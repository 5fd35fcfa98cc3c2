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
    
    /** The path of the file, as a text (its absolute path). */
    public static String toPath(final File file) {
        return file.getAbsolutePath();
    }

    /**
     * The path as it is kept under the root folder: relative to the folder where the path lies in it, else the path
     * as it is (also where there is no root, the paths then being absolute).
     */
    public static String resolvePath(final Resource root, final String path) {
        final File folder = root == null ? null : root.getFile();
        if (folder == null) {
            return path;
        }
        final String rootPath = folder.getAbsolutePath();
        return path.startsWith(rootPath + File.separator) ? path.substring(rootPath.length() + 1) : path;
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
