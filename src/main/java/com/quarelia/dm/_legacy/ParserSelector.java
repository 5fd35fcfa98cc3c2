/*
 * Decides which handler, if any, serves a file data source. The read path returns a FileImporter
 * when the file extension matches the first decoded string, and the write path returns the default
 * BinaryTableWriter when the extension matches the second. Both paths return null, leaving the
 * choice to other resolvers, when the matching feature flag is off or nothing matches. The string
 * table is built once in the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.BinaryTableWriter;
import com.quarelia.FeatureFlags;
import com.quarelia.Node3;
import com.quarelia.PlatformResolver;
import com.quarelia.FileDataSource;
import com.quarelia.util.res.ResourceUtils;

class ParserSelector implements PlatformResolver {

    final ImportFormatProvider owner;

    ParserSelector(final ImportFormatProvider owner) {
        this.owner = owner;
    }

    @Override
    public Node3 resolve(final FileDataSource resource) {

        if (!FeatureFlags.isReadEnabled())
            return null;

        // A file without an extension cannot be matched, so no importer is offered.
        String ext = resource.getExtension();
        if (ext == null) {
            return null;
        }

        if (ResourceUtils.matchesAny(ext, new String[] { STRINGS[0] })) {
            return new FileImporter();
        }

        return null;
    }

    @Override
    public AbstractResourceHandler resolve(final FileDataSource resource, final boolean export) {

        // The write flag only gates non-export requests; with export true, the extension check
        // runs even when writing is disabled.
        if (!export && !FeatureFlags.isWriteEnabled())
            return null;

        if (resource.hasExtensionIn(new String[] { STRINGS[1] })) {
            return BinaryTableWriter.createDefault();
        }

        return null;
    }

    private static final String[] STRINGS;

    // Strings are stored XOR-encoded; every segment after the first is preceded by a char holding its length.
    static {
        final int[] mask = { 117, 92, 66, 117, 14, 34, 99 };
        final String encoded = "";
        final String[] decoded = new String[2];
        int count = 0;
        int pos = 0;
        // The first segment has a fixed length of 3; later lengths come from the prefix char read
        // at the end of each pass.
        int len = 3;
        if (encoded.length() > 0) while (true) {
            final char[] chars = encoded.substring(pos, pos + len).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (122 ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += len;
            if (pos >= encoded.length()) {
                break;
            }
            len = encoded.charAt(pos);
            pos++;
        }
        STRINGS = decoded;
    }
}
