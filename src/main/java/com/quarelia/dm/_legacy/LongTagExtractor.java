/*
 * Returns a directory tag as a Long, relying on the base class for the directory and tag presence
 * checks.
 */
package com.quarelia.dm._legacy;

import com.drew.metadata.Directory;
import com.drew.metadata.MetadataException;
import com.quarelia.util.FormatSettings;

class LongTagExtractor extends DirectoryTagExtractor<Long> {

    LongTagExtractor(Class<? extends Directory> directoryType, int tagType) {
        super(directoryType, tagType);
    }

    @Override
    protected Long extractValue(Directory directory, FormatSettings spec) throws MetadataException {
        // A tag value that cannot be read as a long surfaces as MetadataException.
        return directory.getLong(tagType);
    }

}
