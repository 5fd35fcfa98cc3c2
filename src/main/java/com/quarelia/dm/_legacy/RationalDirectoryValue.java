/*
 * Reads the configured tag from a metadata-extractor Directory as a Rational and returns it as a
 * Double. The tag type comes from the superclass field tagType.
 */
package com.quarelia.dm._legacy;

import com.drew.lang.Rational;
import com.drew.metadata.Directory;
import com.drew.metadata.MetadataException;
import com.quarelia.util.FormatSettings;

/* package */ class RationalDirectoryValue extends DirectoryTagExtractor<Double> {
    RationalDirectoryValue(Class<? extends Directory> aDirectoryClass, int aTagType) {
        super(aDirectoryClass, aTagType);
    }
    @Override
    protected Double extractValue(Directory aDirectory, FormatSettings aPathResolver) throws MetadataException {
        Rational r = aDirectory.getRational(this.tagType);
        // A missing rational gives null rather than an exception. For example, 1/250 becomes
        // 0.004.
        return r==null ? null : r.doubleValue();
    }
}
