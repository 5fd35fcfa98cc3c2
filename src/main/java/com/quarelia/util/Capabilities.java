package com.quarelia.util;

import com.quarelia.LicenceFeatures;
import com.quarelia.LicenceManager;

/**
 * The edition gate: what the licence in use lets the user do. It answers the features that
 * {@link LicenceManager} read from the licence, so the free edition's limits hold until a licence allows more.
 */
public final class Capabilities {

    private Capabilities() {
    }

    /** Answers the features of the licence in use. */
    public static LicenceFeatures current() {
        return LicenceManager.getCurrentFeatures();
    }

    /** Whether the licence in use lets the legacy result tables be read (LegacyResultProvider): its legacy file formats. */
    public static boolean supportsTables() {
        return current().canUseLegacyFileFormatsForPublishingOrScheduling;
    }

    /** Whether the licence in use lets the legacy results be written back (LegacyResultProvider's closer): as {@link #supportsTables()}. */
    public static boolean supportsReaders() {
        return current().canUseLegacyFileFormatsForPublishingOrScheduling;
    }
}
