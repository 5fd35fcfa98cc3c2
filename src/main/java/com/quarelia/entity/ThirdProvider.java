package com.quarelia.entity;

/**
 * The third provider that {@link ProviderRegistry} lists.
 */
final class ThirdProvider implements Provider {

	static final ThirdProvider INSTANCE = new ThirdProvider();

	/** The second instance of this provider, listed after the first. */
	static final ThirdProvider OTHER_INSTANCE = new ThirdProvider();

	private ThirdProvider() {
	}
}
