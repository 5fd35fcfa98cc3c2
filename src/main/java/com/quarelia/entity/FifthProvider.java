package com.quarelia.entity;

/**
 * The fifth provider that {@link ProviderRegistry} lists.
 */
final class FifthProvider implements Provider {

	static final FifthProvider INSTANCE = new FifthProvider();

	private FifthProvider() {
	}
}
