package com.quarelia.entity;

/**
 * The nineteenth provider that {@link ProviderRegistry} lists.
 */
final class NineteenthProvider implements Provider {

	static final NineteenthProvider INSTANCE = new NineteenthProvider();

	private NineteenthProvider() {
	}
}
