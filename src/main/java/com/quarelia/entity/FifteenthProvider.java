package com.quarelia.entity;

/**
 * The fifteenth provider that {@link ProviderRegistry} lists.
 */
final class FifteenthProvider implements Provider {

	static final FifteenthProvider INSTANCE = new FifteenthProvider();

	private FifteenthProvider() {
	}
}
