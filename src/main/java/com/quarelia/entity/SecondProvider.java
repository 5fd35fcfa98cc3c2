package com.quarelia.entity;

/**
 * The second provider that {@link ProviderRegistry} lists.
 */
final class SecondProvider implements Provider {

	static final SecondProvider INSTANCE = new SecondProvider();

	private SecondProvider() {
	}
}
