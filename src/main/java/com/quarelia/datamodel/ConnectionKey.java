/*
 * Serves as a hash key for connections: two keys are equal when all five settings match pairwise,
 * the secret included.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;

/**
 * Unique identifier for a connection, built from its settings.
 */
final class ConnectionKey {
	
	private final List<String> values;
	
	ConnectionKey(MicrosoftFabricOptions settings) {
		// Arrays.asList keeps null settings as elements, and list equality treats two nulls as
		// equal.
		this.values = Arrays.asList(
				settings.tenantId,
				settings.clientId,
				settings.clientSecret,
				settings.workspaceId,
				settings.itemId);
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ConnectionKey
				&& values.equals(((ConnectionKey)obj).values);
	}
	
	@Override
	public int hashCode() {
		return values.hashCode();
	}
	
}
