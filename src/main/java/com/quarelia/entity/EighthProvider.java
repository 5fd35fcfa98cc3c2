package com.quarelia.entity;

/**
 * The eighth provider that {@link ProviderRegistry} lists.
 */
final class EighthProvider implements Provider {

	static final EighthProvider INSTANCE = new EighthProvider();

	private EighthProvider() {
	}
}
