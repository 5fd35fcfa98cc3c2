package com.quarelia.entity;

/**
 * The thirteenth provider that {@link ProviderRegistry} lists.
 */
final class ThirteenthProvider implements Provider {

	static final ThirteenthProvider INSTANCE = new ThirteenthProvider();

	private ThirteenthProvider() {
	}
}
