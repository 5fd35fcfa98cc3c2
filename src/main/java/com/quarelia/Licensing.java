package com.quarelia;

/**
 * The licensing of the running program.
 */
public enum Licensing {
	INSTANCE;

	/** The licence of the program ({@link Licence#instance}): it grants nothing unless a real licence was loaded into it. */
	public static final Licence current = Licence.instance;

	/** Whether the licence entry is turned off in this build (the features flag, {@link FeatureFlags#isDisabled()}). */
	public static boolean isDisabled() {
		return FeatureFlags.isDisabled();
	}

	/** The status of the licence's background refresh (see {@link LicenceAutoRefresh}). */
	public LicenceRefreshStatus getRefreshStatus() {
		return LicenceAutoRefresh.instance.getRefreshStatus();
	}
}
