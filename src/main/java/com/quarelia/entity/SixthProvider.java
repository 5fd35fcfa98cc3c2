package com.quarelia.entity;

/**
 * The sixth provider that {@link ProviderRegistry} lists.
 */
final class SixthProvider implements Provider {

	static final SixthProvider INSTANCE = new SixthProvider();

	private SixthProvider() {
	}
}
