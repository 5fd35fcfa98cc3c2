package com.quarelia.entity;

/**
 * The sixteenth provider that {@link ProviderRegistry} lists.
 */
final class SixteenthProvider implements Provider {

	static final SixteenthProvider INSTANCE = new SixteenthProvider();

	private SixteenthProvider() {
	}
}
