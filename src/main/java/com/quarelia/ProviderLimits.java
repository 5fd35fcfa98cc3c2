package com.quarelia;

/**
 * The usage limits of an AI provider (AiProviderBase.getLimits; null there where a provider has none).
 */
public class ProviderLimits {

	/** The limits of a provider that sets none of its own beyond the compact defaults (GeminiProvider). */
	public static ProviderLimits createCompact() {
		return new ProviderLimits();
	}
}
