package com.quarelia.entity;

/**
 * The ninth provider that {@link ProviderRegistry} lists.
 */
final class NinthProvider implements Provider {

	static final NinthProvider INSTANCE = new NinthProvider();

	private NinthProvider() {
	}
}
