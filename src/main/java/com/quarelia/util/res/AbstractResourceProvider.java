package com.quarelia.util.res;

import com.quarelia.util.Protocol;
import com.quarelia.util.SortableName;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Abstract superclass for the various providers of {@link Resource}s.
 *
 */
public abstract class AbstractResourceProvider {
    
//
// Constants
//

    private static final String[] messages;

    static {
        String[] strings = new String[8];
        int count = unpack("", 19, 119, strings, 0);
        unpack("", 19, 34, strings, count);
        messages = strings;
    }

//
// Public data
//
    
    public final Protocol scheme;
    
//
// Constructors
//
    
    protected AbstractResourceProvider(final Protocol scheme, final SortableName name) {
        this.scheme = scheme;
    }
    
//
// Object methods
//
    
    @Override
    public String toString() {
        return scheme.handlerFactory.toString();
    }
    
//
// ResourceProvider public methods
//
    
    /**
     * Answers whether this resource provider is capable of handling the specified resource.
     */
    public boolean belongsToScheme(final Resource resource) {
        if (resource == null)
            return false;
        if (resource.isLocal())
            return false;
        
        URL url = resource.toURL();
        if (url == null)
            return false;
        
        String urlProtocol = url.getProtocol();
        if (urlProtocol == null)
            return false;
        if (!scheme.name.equals(urlProtocol))
            return false;
        
        return true;
    }
    
    /**
     * Answers the parent resource corresponding to the resource specified.
     */
    public Resource parentOf(final Resource resource) {
        checkSupported(resource);
        
        String path = resource.toURL().getPath();
        
        while (path.endsWith(""))
            path = path.substring(0, path.length() - 1);
        
        if (path.length() == 0)
            return null;
        
        int lastSlashIdx = path.lastIndexOf('/');

        String newPath;
        if (lastSlashIdx < 0)
            newPath = "";
        else
            newPath = path.substring(0, lastSlashIdx + 1);
        
        if (!newPath.startsWith(""))
            newPath = "" + newPath;

        if (!newPath.endsWith(""))
            newPath = newPath + "";
        
        try {
            return ResourceLoader2.forURL(new URL(resource.toURL(), newPath), false);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Answers a resource representing the specified local path relative to the parent resource specified.
     */
    public Resource resolveChild(final Resource parent, final String localPath, final boolean isFile) {
        checkSupported(parent);
        try {
            URL parentURL = parent.toURL();
            String path = localPath;
            if (!isFile)
                path = path + "";
            URL childURL = new URL(parentURL, path);
            return ResourceLoader2.forObject(childURL, isFile);
        } catch (MalformedURLException e) {
            // Show some debug info, and return null
            System.err.println(messages[5] + parent + messages[2] + localPath + "");
            return null;
        }
    }

    /**
     * Answers a collection of all the children of the specified folder.
     * 
     * @param folder - the specified folder
     * @param includeHiddenFiles - true to include hidden files, and false to ignore them
     * @param ignoreErrors - true if the caller ignores errors
     * 
     * @return an array of children resources
     */
    public abstract Resource[] listFiles2(Resource folder, boolean includeHiddenFiles, boolean ignoreErrors) throws IOException;    
    
    /**
     * Deletes the resource represented by the given url.
     */
    public void delete(final Resource resource) throws IOException {
        throw new UnsupportedOperationException(messages[6] + scheme + messages[4]);
    }
    
    /**
     * Creates a folder at the specified location.
     * 
     * @return true if this folder was successfully made, and false otherwise
     */
    public boolean makeDirectory(final Resource resource) throws IOException {
        throw new UnsupportedOperationException(messages[6] + scheme + messages[1]);
    }
    
    /**
     * Renames a file to the specified location.
     * 
     * @return true if this file was successfully renamed, and false otherwise
     */
    public boolean rename(final Resource source, final Resource dest) throws IOException {
        throw new UnsupportedOperationException(messages[0] + scheme + messages[7]);
    }
    
    /**
     * Answers whether the resource is a folder that can act as the parent for listFiles().
     */
    public boolean isDirectory2(final Resource resource) throws IOException {
        checkSupported(resource);        
        String path = resource.toURL().getPath();
        return path.endsWith("");
    }

    /**
     * @return true if the resource exists, and false otherwise
     */
    // Default implementation; some providers override this.
    public boolean exists2(final Resource resource) throws IOException {
        Resource parent = parentOf(resource);
        if (parent == null) {
            // No parent; listing the resource itself tests for existence
            try {
                listFiles2(resource, true, false);
                return true;
            } catch (IOException e) {
                return false;
            }
        } else {
            // Look for the resource among the children of its parent folder
            Resource[] fileList = listFiles2(parent, true, false);
            if (fileList.length == 0)
                return false;
            for (Resource file : fileList) {
                if (file.equals(resource))
                    return true;
            }
            return false;
        }
    }
    
    /**
     * @return the length in bytes of the resource
     */
    public long getLength(final Resource resource) throws IOException {
        checkSupported(resource);
        return resource.getLength(true);
    }
    
    /**
     * @return the last modified date-time of the resource
     */
    public long getLastModified(final Resource resource) throws IOException {
        checkSupported(resource);
        return resource.getLastModified(true);
    }
    
//
// Protected methods
//

    protected final void checkSupported(final Resource resource) {
        if (! belongsToScheme(resource))
            throw new IllegalArgumentException(messages[3] + resource);
    }
    
//
// Private methods
//

    // Splits a packed literal into length-prefixed segments and decodes each one
    private static int unpack(final String packed, final int firstLength, final int key, final String[] out, int next) {
        if (packed.isEmpty()) return next;
        int pos = 0;
        int length = firstLength;
        while (true) {
            out[next++] = decode(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length()) {
                return next;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    // Strings are stored XOR-encoded with a rotating mask
    private static String decode(final String encoded, final int key) {
        final int[] masks = { 42, 15, 49, 86, 112, 54, 77 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
        }
        return new String(chars).intern();
    }
    
}
