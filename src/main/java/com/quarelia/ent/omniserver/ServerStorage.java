package com.quarelia.ent.omniserver;

import com.quarelia.BlockEntry;
import com.quarelia.ItemRegistry3;
import com.quarelia.SyncMode;
import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.util.res.Resource;

/**
 * The storage of the folder that a server serves: the projects that are open from within it are synced with it.
 */
public class ServerStorage {

	private final Resource root;

	public ServerStorage(Resource root) {
		this.root = root;
	}

	/** The folder that the storage keeps. */
	public Resource getRoot() {
		return root;
	}

	/** Whether the folder cannot be reached (it is not set, or it is not there). */
	public boolean isUnavailable() {
		return root == null || root.isUnavailable();
	}

	/**
	 * Syncs each open project that is stored within the folder with its stored copy, in the given mode (as
	 * {@link com.quarelia.entity.SyncHelper#syncUnder} does).
	 */
	public void sync(SyncMode mode, boolean fullLibrary) {
		if (isUnavailable()) {
			return;
		}
		for (BlockEntry key : ItemRegistry3.INSTANCE.getKeys()) {
			if (key instanceof DiskQuotaDependency && ((DiskQuotaDependency) key).getLocation().isWithin(root)) {
				ItemRegistry3.INSTANCE.attachWithOptions(key, mode, fullLibrary);
			}
		}
	}
}
