package com.quarelia;

/** Whether output polling may be used in this run; it is switched off for a run that has no background workers. */
public class PollingSupport {

	private static volatile boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}
}
