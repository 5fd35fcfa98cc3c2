/*
 * An enum with the single constant INTEGRATION_USE, so values() has one element.
 */
package com.quarelia;

public enum ProviderUsage {
	INTEGRATION_USE;
}
