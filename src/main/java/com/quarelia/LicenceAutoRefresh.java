package com.quarelia;

/**
 * Stand-in for the service that refreshes the licence from the activation server in the background. It is not
 * rebuilt: no refresh is ever run, so its status keeps every flag false and every time unset, no activation is in
 * flight and no refresh can be simulated. The licence stays as it is read.
 */
public final class LicenceAutoRefresh {

	public static final LicenceAutoRefresh instance = new LicenceAutoRefresh();

	private final LicenceRefreshStatus status = new LicenceRefreshStatus();

	private LicenceAutoRefresh() {
	}

	/** The status of the background refresh: none has run. */
	public LicenceRefreshStatus getRefreshStatus() {
		return this.status;
	}

	/** Whether an activation is under way: the status says so (never, here). */
	public boolean isActivationInFlight() {
		return this.status.activationInFlight;
	}

	/** Whether a refresh may be simulated: the stand-in runs none. */
	public static boolean canSimulateRefresh() {
		return false;
	}
}
