/*
 * Reads one tag from one metadata directory type and returns it as a typed value. extract looks
 * the directory up in the Metadata object, returns null when the directory or the tag is absent,
 * and otherwise hands the directory to the subclass's extractValue for the typed read. toString
 * builds a label from the directory class's abbreviated name, a separator and the tag number in
 * uppercase hex.
 */
package com.quarelia.dm._legacy;

import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.ObjectDescriber;

abstract class DirectoryTagExtractor<OmniDataType> extends MetadataExtractor<OmniDataType> {

    /**
     * Directory class passed to Metadata.getDirectory; it is fixed at construction.
     */
    protected final Class<? extends Directory> directoryType;
    /**
     * Tag id that extract checks with containsTag before extractValue runs, so subclasses can read
     * it without their own presence check.
     */
    protected int tagType;

    private static final String SEPARATOR;

    static {
        // Each char is XORed with 106 ^ mask, where the mask cycles through seven values by index
        // mod 7; the result is interned and used as the separator in toString.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (106 ^ mask));
            index++;
        } while (index < chars.length);
        SEPARATOR = new String(chars).intern();
    }

    DirectoryTagExtractor(Class<? extends Directory> directoryType, int tagType) {
        this.directoryType = directoryType;
        this.tagType = tagType;
    }

    @Override
    public final OmniDataType extract(Metadata metadata, FormatSettings spec) throws MetadataException {
        Directory directory = metadata.getDirectory(directoryType);
        // Returning null instead of throwing lets callers treat a missing directory the same as a
        // missing value.
        if (directory == null) {
            return null;
        }
        if (!directory.containsTag(tagType)) {
            return null;
        }
        // Reached only when the tag exists, so extractValue may assume it is present; a
        // MetadataException from it propagates to the caller.
        return extractValue(directory, spec);
    }

    protected abstract OmniDataType extractValue(Directory directory, FormatSettings spec) throws MetadataException;

    @Override
    public String toString() {
        boolean enabled = MetadataExtractor.isEnabled();
        // Hex with a fixed case locale, e.g. tag 274 gives "112" and tag 40961 gives "A001",
        // whatever the default locale is.
        String tag = Integer.toHexString(tagType).toUpperCase(Locales.CASE_LOCALE);
        String description = ObjectDescriber.abbreviatedName(directoryType) + SEPARATOR + tag;
        if (enabled) {
            Bean.setTags(new String[4]);
        }
        return description;
    }

}
