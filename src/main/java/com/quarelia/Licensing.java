package com.quarelia;

/**
 * The licensing of the running program.
 */
public enum Licensing {
	INSTANCE;

	/** The status of the licence's background refresh (see {@link LicenceAutoRefresh}). */
	public LicenceRefreshStatus getRefreshStatus() {
		return LicenceAutoRefresh.instance.getRefreshStatus();
	}
}
