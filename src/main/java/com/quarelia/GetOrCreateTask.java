/*
 * Loads the license record for the chosen scope and, when none exists and creation is requested,
 * makes a default record and writes it to that same scope before returning it.
 */
package com.quarelia;

import com.quarelia.util.Task5;

class GetOrCreateTask extends Task5<LicenseRecord, RuntimeException> {
 
    final boolean createIfMissing;
	final boolean persist;

    GetOrCreateTask(boolean persist, boolean createIfMissing) {
        super();
        this.persist = persist;
        this.createIfMissing = createIfMissing;
    }

    @Override
    public LicenseRecord call() throws RuntimeException {
        LicenseRecord result;
        ProfileStore store = ProfileStore.forScope(this.persist);
        LicenseRecord profile = store.load();
        // Without createIfMissing a missing record yields null; an existing record is returned as
        // loaded and never rewritten.
        if(profile == null && this.createIfMissing) {
            result = LicenseRecord.createDefault();
            ProfileWriter.write(this.persist, result);
        }
        else {
            result = profile;
        }

        return result;
    }
}
