package com.quarelia;

/**
 * The AI integration of a project's AI requests: the AI settings that apply to the project, through the AI block
 * integration ({@link ChatType#BLOCK}, the {@link AiSettings} of {@link AiSettings2#block}) and the provider that
 * serves it. {@link IntegrationRegistry}, {@link IntegrationManager} and {@link Integrations} hand on to this lookup.
 */
public enum IntegrationContextFactory {
	INSTANCE;

	/**
	 * The integration, provider, model and model settings for the project: the named model, else the integration's
	 * default; null where AI is off, the integration is not usable, or no enabled provider that it can use answers.
	 */
	public IntegrationContext<AiSettings> create(Project project, ModelRef model, AiModelOptions options) {
		final AiSettings2 settings = SettingsResolver.getInstance().resolve(project);
		final ResolvedIntegration resolved = settings == null ? null : ChatType.BLOCK.resolve(settings, model, options);
		if (resolved == null || !resolved.integration.isCompatibleWith(resolved.settings)) {
			return null;
		}
		return new IntegrationContext<AiSettings>((AiSettings) resolved.integration, resolved.settings, resolved.identifier,
				resolved.settings.modelProfile, options);
	}
}
