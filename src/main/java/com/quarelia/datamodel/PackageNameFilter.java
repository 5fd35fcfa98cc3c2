/*
 * Maps package-name beans to rows, keeping a name only when it is non-empty and lacks an excluded
 * prefix, and leaving it null otherwise. The constructor's two arguments and the prefix come from
 * a string table filled by the static block.
 */
package com.quarelia.datamodel;

import java.util.Locale;

public class PackageNameFilter extends BeanMapper<VcDWH_PackageNames, PackageNameRow> {

    public static final String BEAN_OBJECT_CLASS_NAME = "";

    public PackageNameFilter() {
        super(strings[1], strings[0], VcDWH_PackageNames.class);
    }

    @Override
    public PackageNameRow filter(VcDWH_PackageNames input) {
        PackageNameRow output = new PackageNameRow();
        // Empty package names and those with the excluded prefix map to null
        if (com.quarelia.util.TextUtil.isEmpty(input.package_name) || input.package_name.toLowerCase(Locale.UK).startsWith(strings[2])) {
            output.packageName = null;
        } else {
            output.packageName = input.package_name;
        }
        return output;
    }
    private static final String[] strings;
    static {
        // Each chunk is XOR-decoded with a position-dependent key; a length char follows each chunk
        final String[] decoded = new String[3];
        int index = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkSize = 41;
        int offset = -1;
        // Chunks are read back to back: a fixed first length, then a length char after each chunk
        // until the text ends.
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkSize).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int keyChar = pos % 7 == 0 ? 75 : pos % 7 == 1 ? 12 : pos % 7 == 2 ? 24 : pos % 7 == 3 ? 50 : pos % 7 == 4 ? 122 : pos % 7 == 5 ? 52 : 105;
                chars[pos] = (char) (chars[pos] ^ (68 ^ keyChar));
            }
            decoded[index++] = new String(chars).intern();
            offset += chunkSize;
            if (offset >= packedLength) {
                break;
            }
            chunkSize = packed.charAt(offset);
        }
        strings = decoded;
    }
}
