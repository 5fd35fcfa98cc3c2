/*
 * An enum with the single constant PRIMARY, so values() returns one element.
 */
package com.quarelia;

public enum ProviderTier {
	PRIMARY;
}
