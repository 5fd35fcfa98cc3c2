/*
 * Reads a date tag: the directory class and tag number go to the base, and extractValue asks the
 * directory for that tag as a Date.
 */
package com.quarelia.dm._legacy;

import com.drew.metadata.Directory;
import com.drew.metadata.MetadataException;
import com.quarelia.util.FormatSettings;

import java.util.Date;

class DirectoryDateExtractor extends DirectoryTagExtractor<Date> {

    DirectoryDateExtractor(Class<? extends Directory> directoryType, int tagType) {
        super(directoryType, tagType);
    }

    @Override
    protected Date extractValue(Directory directory, FormatSettings spec) throws MetadataException {
        return directory.getDate(tagType);
    }
}
