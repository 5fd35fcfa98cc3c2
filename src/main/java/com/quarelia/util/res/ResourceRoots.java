package com.quarelia.util.res;

import com.quarelia.FeatureFlags2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter3;

import java.io.File;

/**
 * Static utility class for obtaining and caching the root location.
 *
 */
public class ResourceRoots {

//
// Constants
//

    private static final String[] messages;

    static {
        String[] strings = new String[8];
        int count = unpack("", 2, 104, strings, 0);
        unpack("", 28, 125, strings, count);
        messages = strings;
    }

//
// Private data
//

    private static Resource cachedRoot;

//
// Static methods
//
    
    /**
     * @return the root location, discovering it on first use.
     */
    public static Resource getRoot() {
        if (cachedRoot == null) {
            cachedRoot = findRoot();
        }
        return cachedRoot;
    }
    
    private static Resource findRoot() {
        final Resource specified = ResourceLoader3.getInstance();
        if (specified != null && specified.exists()) {

            if (FeatureFlags2.isAutoUpdate() && !FeatureFlags2.isPortable()) {
                final Resource autoUpDate = specified.getChild(
                    messages[7]);
                if (autoUpDate != null && autoUpDate.exists()) {

                    return autoUpDate;
                }
            }

            if (FeatureFlags2.isAutoUpdate() && FeatureFlags2.isPortable()) {
                final Resource portableRoot = specified.getChild(messages[3]);
                if (portableRoot != null && portableRoot.exists()) {

                    return portableRoot;
                }
            }

            return specified;
        }

        {
            // First choice: an existing root matching neither of two prefixes
            for (final File candidate : File.listRoots()) {
                if (!candidate.getPath().startsWith(messages[1]) && !candidate.getPath().startsWith(messages[4])) {
                    if (candidate.exists()) {
                        return ResourceLoader2.wrapFile(candidate);
                    }
                }
            }
        }

        // Fallback: an existing root matching one of two other prefixes
        for (final File candidate : File.listRoots()) {
            if (candidate.getPath().startsWith(messages[5]) || candidate.getPath().startsWith(messages[0])) {
                if (candidate.exists()) {
                    return ResourceLoader2.wrapFile(candidate);
                }
            }
        }
        return specified;
    }
    
    /**
     * Forces the root to be re-discovered on demand.
     * 
     * @return the root location.
     */
    public static Resource reloadRoot() {
        cachedRoot = null;
        return getRoot();
    }
    
    /**
     * Resolves the given path relative to the value returned by {@link #getRoot()}.
     * 
     * @param path - a path for which to create the resource
     * @return the specified resource
     */
    public static Resource resolvePath(final String path) {
        Resource root = getRoot();
        try {
            return ResourceLoader2.resolve(root, path);
        } catch (Exception e) {
            ErrorReporter3.reportDetailed(e);
            throw ErrorLogger.wrap(messages[6] + path + messages[2] + root, e);
        }
    }

//
// Private methods
//

    // Splits a packed literal into length-prefixed segments and decodes each one
    private static int unpack(final String packed, final int firstLength, final int key, final String[] out, int next) {
        int pos = 0;
        int length = firstLength;
        if (packed.isEmpty()) return next;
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
        final int[] masks = { 75, 52, 122, 110, 50, 122, 89 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
        }
        return new String(chars).intern();
    }

}
