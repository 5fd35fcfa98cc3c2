package com.quarelia.entity;

/**
 * The tenth provider that {@link ProviderRegistry} lists.
 */
final class TenthProvider implements Provider {

	static final TenthProvider INSTANCE = new TenthProvider();

	private TenthProvider() {
	}
}
