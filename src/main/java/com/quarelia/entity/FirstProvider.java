package com.quarelia.entity;

/**
 * The first provider that {@link ProviderRegistry} lists.
 */
final class FirstProvider implements Provider {

	static final FirstProvider INSTANCE = new FirstProvider();

	private FirstProvider() {
	}
}
