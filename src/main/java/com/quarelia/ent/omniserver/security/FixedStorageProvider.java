/*
 * Supplies storage fixed at construction: whatever ServerContext is passed, getStorage returns the
 * same Resource.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.entity.StorageBase;
import com.quarelia.util.res.Resource;
import com.quarelia.ent.omniserver.ServerContext;

class FixedStorageProvider extends StorageBase {

	final Resource storage;
	final StorageProvider parent;

	/**
	 * Both arguments are stored as given, with no null check.
	 */
	FixedStorageProvider(StorageProvider parentArg, Resource storageArg) {
		this.parent = parentArg;
		this.storage = storageArg;
	}

	@Override
	protected Resource getStorage(ServerContext ignoredInParent) {
		return this.storage;
	}

}
