package com.quarelia.dm._legacy;

import com.drew.metadata.Directory;
import com.quarelia.util.LocaleFormat;

class DirectoryStringExtractor extends DirectoryTagExtractor<String> {
    DirectoryStringExtractor(Class<? extends Directory> cls, int i) {
        super(cls, i);
    }

    @Override
    protected String extractValue(Directory directory, LocaleFormat localeFormat) {
        return directory.getString(this.tagType);
    }
}
