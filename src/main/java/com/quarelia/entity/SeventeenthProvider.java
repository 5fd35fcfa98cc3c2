package com.quarelia.entity;

/**
 * The seventeenth provider that {@link ProviderRegistry} lists.
 */
final class SeventeenthProvider implements Provider {

	static final SeventeenthProvider INSTANCE = new SeventeenthProvider();

	private SeventeenthProvider() {
	}
}
