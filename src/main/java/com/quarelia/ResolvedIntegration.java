package com.quarelia;

/**
 * The AI integration that a feature of the program resolved to: the settings
 * of the integration, the provider that serves it and the model chosen.
 */
public class ResolvedIntegration {

	/** The settings of the integration, such as the report AI settings. */
	public final AbstractAiIntegration integration;

	/** The provider of the model. */
	public final AiProviderBase settings;

	/** The id of the model, or null where none is chosen. */
	public final String identifier;

	public ResolvedIntegration(AbstractAiIntegration integration, AiProviderBase settings, String identifier) {
		this.integration = integration;
		this.settings = settings;
		this.identifier = identifier;
	}
}
