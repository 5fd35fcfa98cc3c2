package com.quarelia.resman;

import com.quarelia.util.ThreadUtil;

/**
 * The limits that the resource manager sets on shared work.
 */
public final class ResourceLimits {

	private ResourceLimits() {
	}

	/** The number of threads of a shared worker pool: one per processor that the program may use. */
	public static int poolSize() {
		return Math.max(1, ThreadUtil.getProcessorCount());
	}
}
