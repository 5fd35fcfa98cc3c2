package com.quarelia.entity;

/**
 * The twelfth provider that {@link ProviderRegistry} lists.
 */
final class TwelfthProvider implements Provider {

	static final TwelfthProvider INSTANCE = new TwelfthProvider();

	private TwelfthProvider() {
	}
}
