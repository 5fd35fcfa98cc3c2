package com.quarelia;

/**
 * Holds the licence record that HeadlessSupport found or made, one for the lookups that may create it and one
 * for those that may not.
 */
final class DmInstance {

    private static final DmInstance CREATING = new DmInstance();
    private static final DmInstance LOOKUP = new DmInstance();

    private LicenseRecord cached;

    private DmInstance() {
    }

    static DmInstance forScope(boolean canCreate) {
        return canCreate ? CREATING : LOOKUP;
    }

    synchronized LicenseRecord getCached() {
        return cached;
    }

    synchronized void setCached(LicenseRecord server) {
        this.cached = server;
    }
}
