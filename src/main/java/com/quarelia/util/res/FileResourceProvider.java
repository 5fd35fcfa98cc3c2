/*
 * Serves local resources by mapping each one onto a java.io.File, with one shared instance. Every
 * operation passes through toFile, which rejects non-local resources through checkSupported before
 * taking the resource's File, then hands that File to java.io or java.nio. Results that are
 * resources are wrapped again through ResourceLoader2. Parent, child and directory answers come
 * from the file system rather than from the URL path arithmetic the superclass uses.
 */
package com.quarelia.util.res;

import com.quarelia.util.Errors;
import com.quarelia.util.FileSystemKind;
import com.quarelia.util.SortableName;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Provider of <tt>file</tt> resources.
 *
 */
public class FileResourceProvider extends AbstractResourceProvider {
    
//
// Constants
//
    
    // Must be initialised before INSTANCE, whose constructor uses it
    private static final String tag = decode("", 101);
    
    /**
     * Built during class initialisation, so tag above must already hold its value when this
     * constructor runs.
     */
    public static final FileResourceProvider INSTANCE = new FileResourceProvider();
    
//
// Private constructors
//
    
    // Singleton pattern
    private FileResourceProvider() {
        super(FileSystemKind.FILE, new SortableName(tag));
    }
    
//
// AbstractResourceProvider methods
//
    
    @Override
    public boolean belongsToScheme(final Resource resource) {
        // Only local-ness decides; a null resource throws NullPointerException here instead of
        // giving false.
        return resource.isLocal();
    }
    
    @Override
    public void delete(final Resource resource) throws IOException {
        // Files.delete throws if the file is missing or is a non-empty directory, rather than
        // returning false.
        Files.delete(toFile(resource).toPath());
    }
    
    @Override
    public boolean exists2(final Resource resource) throws IOException {
        // Replaces the superclass's listing of the parent with one direct existence check.
        return toFile(resource).exists();
    }
    
    @Override
    public Resource[] listFiles2(final Resource prefix, final boolean includeAll, final boolean ignoreErrors) throws IOException {
        // Trusts the resource's own folder flag rather than the disk.
        if (!prefix.isFolder()) {
            // Not a directory
            return new Resource[0];
        }
        File[] files = toFile(prefix).listFiles();
        // File.listFiles gives null on an I/O error or for a non-directory, so an empty result
        // hides failures.
        if (files == null)
            return new Resource[0]; // An I/O error occurred
        Collection<Resource> result = new ArrayList<Resource>(files.length);
        for (int i = 0; i < files.length; i++) {
            // Resets the error context for each entry separately.
            if (ignoreErrors)
                Errors.resetContext();
            Resource file = ResourceLoader2.forListedFile(files[i], files[i].isFile(), true);
            if (! includeAll && file.isHidden())
                continue; // Skip all hidden files
            result.add(file);
        }
        return result.toArray(new Resource[result.size()]);
    }
    
    @Override
    public Resource resolveChild(final Resource resource, final String localPath, final boolean isFile) {
        return ResourceLoader2.forObject(new File(toFile(resource), localPath), isFile);
    }
    
    @Override
    public Resource parentOf(final Resource resource) {
        // getParentFile gives null for a root or for a relative path with a single name.
        File parent = toFile(resource).getParentFile();
        if (parent == null)
            return null;
        return ResourceLoader2.forFile(parent, false);
    }
    
    @Override
    public boolean isDirectory2(final Resource resource) throws IOException {
        return toFile(resource).isDirectory();
    }
    
    @Override
    public boolean makeDirectory(final Resource resource) throws IOException {
        // mkdir creates only the last level and gives false if that level exists or its parent is
        // missing.
        return toFile(resource).mkdir();
    }
    
    @Override
    public boolean rename(final Resource source, final Resource dest) throws IOException {
        // renameTo reports failure as false rather than by throwing.
        return toFile(source).renameTo(toFile(dest));
    }
    
//
// Private methods
//
    
    private File toFile(final Resource resource) {
        checkSupported(resource);
        return resource.getFile();
    }
    
    // Strings are stored XOR-encoded with a rotating mask
    private static String decode(final String encoded, final int key) {
        final int[] masks = { 89, 11, 28, 69, 47, 40, 124 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR is its own inverse, so the same key and mask both encode and decode a character.
            chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
        }
        return new String(chars).intern();
    }
    
}
