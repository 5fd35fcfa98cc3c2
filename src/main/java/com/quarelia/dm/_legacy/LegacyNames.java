package com.quarelia.dm._legacy;

/**
 * The file types that ResourceLoader opens to reach the resource inside them
 * (gzip, bzip2, tar and zip: GzipSource, BzipSource, ArchiveResourceLoader and
 * ZipArchiveLoader); each row starts with the type's file extension.
 */
public final class LegacyNames {

    public static final String[][] entries = {
        { "gz" },
        { "bz2" },
        { "tar" },
        { ZipArchiveLoader.FORMAT_ID },
    };

    private LegacyNames() {
    }
}
