package com.quarelia;

/**
 * The licence that the installation keeps, as the about dialog reads it: whether it may be used and
 * whether it runs for a trial only (see {@link ProviderRegistry#getInstance()}).
 */
public interface SoftKey {

	/** Whether the licence may be used: checked again against its record when {@code recheck} is set. */
	boolean canUseAfterCheck(boolean recheck);

	/** Whether the licence runs for a time only or no longer passes its check. */
	boolean isTrialMode();
}
