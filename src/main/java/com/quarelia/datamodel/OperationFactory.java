package com.quarelia.datamodel;

import java.util.function.Supplier;

import com.quarelia.ResourceHub;
import com.quarelia.util.Environment;

/**
 * Makes the operation of the kind this program runs as: on a server, the server's; where its resources come from a
 * server, the client's; else the local one.
 */
public final class OperationFactory {

	private OperationFactory() {
	}

	public static BaseOperation create(Supplier<? extends BaseOperation> local, Supplier<? extends BaseOperation> client,
			Supplier<? extends BaseOperation> server) {
		if (Environment.isServer())
			return server.get();
		if (ResourceHub.isRemote())
			return client.get();
		return local.get();
	}
}
