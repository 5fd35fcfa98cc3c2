package com.quarelia.datamodel;

import java.io.File;

import com.quarelia.KeyValueStore;
import com.quarelia.util.res.Resource;

/**
 * The operation of a program on its own: its model is the resource kept in the user's key-value store.
 */
public class LocalBlockOperation extends BlockOperation {

	@Override
	protected Resource getStore() {
		String path = KeyValueStore.getValue(storeKey, null);
		return path == null || path.isEmpty() ? null : new Resource(new File(path));
	}
}
