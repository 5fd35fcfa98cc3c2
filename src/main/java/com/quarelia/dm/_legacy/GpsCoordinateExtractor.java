/*
 * Reads a signed number from the EXIF GPS directory of parsed metadata, giving null when the
 * directory, the value or its reference tag is missing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.drew.lang.Rational;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.GpsDirectory;

class GpsCoordinateExtractor extends MetadataExtractor<Double> {
    @Override
    public Double extract(Metadata metadata, FormatSettings localeFormat) throws MetadataException {
        GpsDirectory gpsDirectory = (GpsDirectory) metadata.getDirectory(GpsDirectory.class);
        Double d = null;
        if (gpsDirectory != null) {
            try {
                Rational rational = gpsDirectory.getRational(6);
                if (rational != null) {
                    // Tag 6 is GPS altitude and tag 5 its reference, where 1 means below sea
                    // level; e.g. 1234/10 with reference 1 gives -123.4. If getInt throws, d stays
                    // null.
                    d = rational.doubleValue() * ((double) ((gpsDirectory.getInt(5) == 1 ? -1 : 1)));
                }
            } catch (MetadataException e) {
            }
        }
        return d;
    }
}
