package com.quarelia;

/**
 * The tracking of the workflows' execution performance, where the server installs it: {@link #instance} is null
 * otherwise.
 */
public class PerformanceTracking {

	public static PerformanceTracking instance;

	private final boolean enabled;

	public PerformanceTracking(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
