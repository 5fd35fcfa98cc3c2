package com.quarelia.entity;

/**
 * The twentieth provider that {@link ProviderRegistry} lists.
 */
final class TwentiethProvider implements Provider {

	static final TwentiethProvider INSTANCE = new TwentiethProvider();

	private TwentiethProvider() {
	}
}
