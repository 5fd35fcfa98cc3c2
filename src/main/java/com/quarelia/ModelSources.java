package com.quarelia;

import com.quarelia.util.Messages;

/**
 * Where the AI model of a workflow decision comes from: the AI settings that apply to the project, through the
 * decisions integration ({@link ChatType#WORKFLOW_AI_DECISIONS}) and the provider that serves it.
 */
public enum ModelSources {

	/** The model that the caller names ("provider|model"); where it names none, the integration's default model. */
	NAMED,

	/** The integration's default model (or, without one, the first enabled provider it can use). */
	DEFAULT;

	/**
	 * The integration, provider, model and model settings that the project's AI settings give for a decision; null
	 * where AI is off, the decisions integration is not usable, or no enabled provider that it can use answers.
	 */
	public IntegrationContext<?> resolve(Project project, ModelRef model, AiModelOptions options) {
		final AiSettings2 settings = SettingsResolver.getInstance().resolve(project);
		final ResolvedIntegration resolved = settings == null ? null
				: ChatType.WORKFLOW_AI_DECISIONS.resolve(settings, this == NAMED ? model : null, options);
		if (resolved == null || !resolved.integration.isCompatibleWith(resolved.settings)) {
			return null;
		}
		return new IntegrationContext<AbstractAiIntegration>(resolved.integration, resolved.settings, resolved.identifier,
				resolved.settings.modelProfile, options);
	}

	/** The text shown where no usable model answers for a workflow decision. */
	public static String missingMessage() {
		return Messages.get("modelSources.missing");
	}
}
