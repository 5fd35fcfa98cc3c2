package com.quarelia.entity;

import java.util.concurrent.TimeUnit;

/**
 * A period after which something is done again (a licence check) or counts as due (a dormant project).
 */
public enum StateLatch {
	NEVER(0L),
	ONE_WEEK(TimeUnit.DAYS.toMillis(7));

	/** The length of the period in milliseconds; 0 for never. */
	public final long checkIntervalMs;

	StateLatch(long checkIntervalMs) {
		this.checkIntervalMs = checkIntervalMs;
	}
}
