/*
 * Reads the tag chosen at construction from a metadata-extractor Directory as a string, ignoring
 * the locale settings.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.drew.metadata.Directory;

class DirectoryStringExtractor extends DirectoryTagExtractor<String> {
    DirectoryStringExtractor(Class<? extends Directory> cls, int i) {
        super(cls, i);
    }

    @Override
    protected String extractValue(Directory directory, FormatSettings localeFormat) {
        return directory.getString(this.tagType);
    }
}
