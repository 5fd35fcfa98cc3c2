/*
 * Base type for reading one typed value from a Metadata object under given format settings. It
 * also holds a process-wide static enabled flag with a setter, a getter and a negated getter.
 */
package com.quarelia.dm._legacy;

import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.quarelia.util.FormatSettings;

public abstract class MetadataExtractor<OmniDataType> {

    /**
     * The subclasses here return null when the directory or tag is absent.
     */
    public abstract OmniDataType extract(Metadata metadata, FormatSettings spec) throws MetadataException;

    public static void setEnabled(boolean enabled) {
        MetadataExtractor.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    static {
        if (!isDisabled()) {
            setEnabled(true);
        }
    }

    /**
     * One static flag shared by every extractor; isDisabled is simply its negation.
     */
    private static boolean enabled;

}
