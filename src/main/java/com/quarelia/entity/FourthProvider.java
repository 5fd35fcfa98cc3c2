package com.quarelia.entity;

/**
 * The fourth provider that {@link ProviderRegistry} lists.
 */
final class FourthProvider implements Provider {

	static final FourthProvider INSTANCE = new FourthProvider();

	private FourthProvider() {
	}
}
