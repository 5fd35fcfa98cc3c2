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
}
