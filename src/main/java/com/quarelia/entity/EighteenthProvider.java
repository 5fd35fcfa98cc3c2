package com.quarelia.entity;

/**
 * The eighteenth provider that {@link ProviderRegistry} lists.
 */
final class EighteenthProvider implements Provider {

	static final EighteenthProvider INSTANCE = new EighteenthProvider();

	private EighteenthProvider() {
	}
}
