package com.quarelia;

/**
 * The checks that a model of an AI provider can be put through.
 */
public enum ModelCheck {
	SYSTEM_ONE;

	private static volatile boolean contracted = false;

	/** Whether the checks are cut short: they stop after the first model. */
	public static boolean check() {
		return contracted;
	}

	/** Whether the provider offers this check's endpoint and the model profile supports it. */
	public boolean check(AiProviderBase provider, AiModelProfile profile) {
		switch (this) {
		case SYSTEM_ONE:
			return provider.supportsDecisionEndpoint(this) && Boolean.TRUE.equals(profile.supportsSystemOneDecisions);
		default:
			return false;
		}
	}

	public static void setContracted(boolean value) {
		contracted = value;
	}
}
