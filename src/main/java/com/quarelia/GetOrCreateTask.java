package com.quarelia;

import com.quarelia.util.Task5;

class GetOrCreateTask extends Task5<Profile, RuntimeException> {
 
    final boolean createIfMissing;
	final boolean persist;

    GetOrCreateTask(boolean persist, boolean createIfMissing) {
        super();
        this.persist = persist;
        this.createIfMissing = createIfMissing;
    }

    @Override
    public Profile call() throws RuntimeException {
        Profile result;
        ProfileStore store = ProfileStore.forScope(this.persist);
        Profile profile = store.load();
        if(profile == null && this.createIfMissing) {
            result = Profile.createDefault();
            ProfileWriter.write(this.persist, result);
        }
        else {
            result = profile;
        }

        return result;
    }
}
