package com.quarelia.dm._legacy;

import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.quarelia.util.FormatSettings;

/**
 * The text of an image that no XMP property holds: its EXIF user comment, else its
 * Windows XP title (the first that the image has, as CompositeMetadataColumn reads its extractors).
 */
class DefaultStringExtractor extends MetadataExtractor<String> {

    @Override
    public String extract(Metadata metadata, FormatSettings spec) throws MetadataException {
        String text = TagDefinitions.userCommentTag.extract(metadata, spec);
        if (text == null) {
            text = TagDefinitions.xpTitleTag.extract(metadata, spec);
        }
        return text;
    }
}
