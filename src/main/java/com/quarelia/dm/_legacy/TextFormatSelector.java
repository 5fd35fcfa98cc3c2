/*
 * Chooses a text-file reader or writer for a file data source. An explicit text type decides
 * first: delimited maps to the CSV reader and exporter, fixed width to FixedWidthReader for
 * reading and to no writer, and any other type to none. Only a source without a text type falls
 * back to matching its extension against the decoded string table. A null result leaves the choice
 * to other resolvers.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.FeatureFlags;
import com.quarelia.Node3;
import com.quarelia.PlatformResolver;
import com.quarelia.FileDataSource;
import com.quarelia.TextType;
import com.quarelia.util.res.ResourceUtils;

class TextFormatSelector implements PlatformResolver {

    final TextFormatProvider owner;

    TextFormatSelector(final TextFormatProvider owner) {
        this.owner = owner;
    }

    @Override
    public Node3 resolve(final FileDataSource resource) {

        if (!FeatureFlags.isReadEnabled())
            return null;

        TextType textType = resource.textType;
        if (textType == TextType.DELIMITED) {
            return new CsvFileReader();
        }
        if (textType == TextType.FIXED_WIDTH) {
            return new FixedWidthReader();
        }
        if (textType != null) {
            return null;
        }

        String ext = resource.getExtension();
        if (ext == null) {
            return null;
        }

        // Three decoded extensions all select the CSV reader.
        if (ResourceUtils.matchesAny(ext, new String[] { STRINGS[0], STRINGS[2], STRINGS[1] })) {
            return new CsvFileReader();
        }

        return null;
    }

    @Override
    public AbstractResourceHandler resolve(final FileDataSource resource, final boolean export) {
        if (!export && !FeatureFlags.isWriteEnabled())
            return null;

        // A source that limits or skips data rows, or has more than one header row, gets no writer
        // from this selector.
        if (resource.dataRowsToRead != null || resource.dataRowsToSkip > 0) {
            return null;
        }

        if (resource.getHeaderRowCount() > 1) {
            return null;
        }

        TextType textType = resource.textType;
        if (textType == TextType.DELIMITED) {
            return new CsvExporter();
        }
        if (textType == TextType.FIXED_WIDTH) {
            return null;
        }
        if (textType != null) {
            return null;
        }

        // Extensions are tried in this order: two map to CsvExporter, one explicitly to no writer,
        // and the last to TextTableExporter.
        if (resource.hasExtensionIn(new String[] { STRINGS[3] })) {
            return new CsvExporter();
        }
        if (resource.hasExtensionIn(new String[] { STRINGS[5] })) {
            return new CsvExporter();
        }
        if (resource.hasExtensionIn(new String[] { STRINGS[4] })) {
            return null;
        }
        if (resource.hasExtensionIn(new String[] { STRINGS[6] })) {
            return new TextTableExporter();
        }

        return null;
    }

    private static final String[] STRINGS;

    static {
        final String[] decoded = new String[7];
        // The two groups use different keys; the second call starts writing at the count returned
        // by the first, so its strings follow in the same array.
        final int count = decode("", 53, decoded, 0);
        decode("", 25, decoded, count);
        STRINGS = decoded;
    }

    // Strings are stored XOR-encoded; every segment after the first is preceded by a char holding its length.
    private static int decode(final String encoded, final int key, final String[] out, int count) {
        final int[] mask = { 69, 74, 126, 49, 125, 85, 121 };
        int pos = 0;
        int len = 3;
        // An empty input adds nothing and returns the starting count unchanged.
        if (encoded.length() == 0) return count;
        while (true) {
            final char[] chars = encoded.substring(pos, pos + len).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            pos += len;
            if (pos >= encoded.length()) {
                return count;
            }
            len = encoded.charAt(pos);
            pos++;
        }
    }
}
