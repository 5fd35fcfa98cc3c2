package com.quarelia;

/**
 * The licence that the installation keeps, as the trial reminder reads it: its key (see
 * {@link ProviderRegistry#getInstance()}).
 */
public interface LicenseState {

	/** The key of the licence: the token that the installation keeps for it. */
	String getKey();
}
