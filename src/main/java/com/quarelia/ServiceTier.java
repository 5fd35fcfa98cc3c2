package com.quarelia;

/**
 * The processing tier that a model request asks for.
 */
public enum ServiceTier {
	AUTO,
	DEFAULT,
	FLEX
}
