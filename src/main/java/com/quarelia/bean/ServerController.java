package com.quarelia.bean;

import com.quarelia.ModelUsageStats;

/**
 * Turns what a server call measured into the metadata that the call record keeps (ChatRequestExecutor2).
 */
public final class ServerController {

	private ServerController() {
	}

	/**
	 * @return a copy of the given timing and usage figures, for the call record to keep as its metadata (so that
	 *         later changes to the request's own figures leave it as it is); null for null
	 */
	public static ModelUsageStats toMeta(ModelUsageStats timing) {
		return timing == null ? null : new ModelUsageStats(timing, null);
	}
}
