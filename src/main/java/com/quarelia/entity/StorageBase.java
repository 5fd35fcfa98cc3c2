package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.res.Resource;

/**
 * Where something of the server is stored: the folder that a server context keeps it in
 * (ent.omniserver.security.FixedStorageProvider keeps it in one fixed folder).
 */
public abstract class StorageBase {

	/** The folder of the storage for the given server context. */
	protected abstract Resource getStorage(ServerContext context);
}
