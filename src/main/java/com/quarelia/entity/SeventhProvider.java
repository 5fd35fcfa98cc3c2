package com.quarelia.entity;

/**
 * The seventh provider that {@link ProviderRegistry} lists.
 */
final class SeventhProvider implements Provider {

	static final SeventhProvider INSTANCE = new SeventhProvider();

	private SeventhProvider() {
	}
}
