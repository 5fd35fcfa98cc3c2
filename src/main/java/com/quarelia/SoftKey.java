package com.quarelia;

/**
 * The licence that the installation keeps, as the about dialog reads it: whether it may be used
 * ({@link LicenceRecord}) and whether it runs for a trial only (see {@link ProviderRegistry#getInstance()}).
 */
public interface SoftKey extends LicenceRecord {

	/** Whether the licence runs for a time only or no longer passes its check. */
	boolean isTrialMode();
}
