package com.quarelia.entity;

/**
 * The eleventh provider that {@link ProviderRegistry} lists.
 */
final class EleventhProvider implements Provider {

	static final EleventhProvider INSTANCE = new EleventhProvider();

	private EleventhProvider() {
	}
}
