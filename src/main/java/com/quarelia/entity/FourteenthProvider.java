package com.quarelia.entity;

/**
 * The fourteenth provider that {@link ProviderRegistry} lists.
 */
final class FourteenthProvider implements Provider {

	static final FourteenthProvider INSTANCE = new FourteenthProvider();

	private FourteenthProvider() {
	}
}
