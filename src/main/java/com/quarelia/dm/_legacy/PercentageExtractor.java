/*
 * Reads the rating-percent tag through TagDefinitions.ratingPercentTag and converts it to a
 * five-star scale with FieldFactory.scaleToFiveStars, passing the bounds 1.0 and 99.0. It returns
 * null when the tag is missing. toString returns a fixed display name unpacked in the static
 * block.
 */
package com.quarelia.dm._legacy;

import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

class PercentageExtractor extends MetadataExtractor<Long> {

    private static final String DISPLAY_NAME;

    static {
        // Each char is XORed with 53 ^ mask, where the mask cycles by index mod 7.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (53 ^ mask));
            index++;
        } while (index < chars.length);
        DISPLAY_NAME = new String(chars).intern();
    }

    @Override
    public Long extract(Metadata metadata, FormatSettings spec) throws MetadataException {
        boolean disabled = MetadataExtractor.isDisabled();
        // Null when the directory or tag is missing; null is returned without scaling.
        Long rating = TagDefinitions.ratingPercentTag.extract(metadata, spec);

        if (rating != null) {
            // The exact mapping to stars comes from scaleToFiveStars; this class only supplies the
            // 1.0 and 99.0 bounds.
            rating = FieldFactory.scaleToFiveStars(rating.longValue(), 1.0, 99.0);
        }

        if (Bean.getTags() != null) {
            return rating;
        }
        MetadataExtractor.setEnabled(!disabled);
        return rating;
    }

    @Override
    public String toString() {
        // The label is the unpacked constant and does not depend on the tag.
        return DISPLAY_NAME;
    }

}
