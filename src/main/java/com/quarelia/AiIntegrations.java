package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.UserException;

/**
 * The workflow AI integration of a project: the AI settings that apply to it, through the workflow integration
 * ({@link ChatType#WORKFLOW}) and the provider that serves it. Beside com.quarelia.entity.AiIntegrations (the
 * provider choices of a settings request), which WorkflowPermissions can't reach.
 */
public final class AiIntegrations {

	public static final AiIntegrations instance = new AiIntegrations();

	private AiIntegrations() {
	}

	/** Whether a usable workflow integration and provider answer for the project and model. */
	public boolean isAvailable(Project project, ModelRef model, AiModelOptions options) {
		final ResolvedIntegration resolved = resolve(project, model, options);
		return resolved != null && resolved.integration.isCompatibleWith(resolved.settings);
	}

	/**
	 * The workflow integration, provider, model and model settings for the project: the named model, else the
	 * integration's default; null where none is usable.
	 *
	 * @throws NamedText where the named model's provider is unknown or disabled
	 */
	public IntegrationContext<WorkflowAiSettings> getContext(Project project, ModelRef model, AiModelOptions options) {
		final AiSettings2 settings = SettingsResolver.getInstance().resolve(project);
		if (model != null && settings != null) {
			try {
				settings.getProvider(model.provider);
			} catch (UserException e) {
				throw new NamedText(e.getMessage());
			}
		}
		final ResolvedIntegration resolved = resolve(project, model, options);
		if (resolved == null || !resolved.integration.isCompatibleWith(resolved.settings)) {
			return null;
		}
		return new IntegrationContext<WorkflowAiSettings>((WorkflowAiSettings) resolved.integration, resolved.settings,
				resolved.identifier, resolved.settings.modelProfile, options);
	}

	/**
	 * The workflow integration, provider, model and model settings that the given AI settings resolve to for the
	 * model (its default where none is named); null where none is usable.
	 */
	public IntegrationContext<WorkflowAiSettings> find(AiSettings2 settings, ModelRef model, AiModelOptions options) {
		final ResolvedIntegration resolved = settings == null ? null : ChatType.WORKFLOW.resolve(settings, model, options);
		if (resolved == null || !resolved.integration.isCompatibleWith(resolved.settings)) {
			return null;
		}
		return new IntegrationContext<WorkflowAiSettings>((WorkflowAiSettings) resolved.integration, resolved.settings,
				resolved.identifier, resolved.settings.modelProfile, options);
	}

	/** The text shown where no usable workflow integration answers for the project. */
	public static String getUnavailableMessage() {
		return Messages.get("aiIntegrations.unavailable");
	}

	private static ResolvedIntegration resolve(Project project, ModelRef model, AiModelOptions options) {
		final AiSettings2 settings = SettingsResolver.getInstance().resolve(project);
		return settings == null ? null : ChatType.WORKFLOW.resolve(settings, model, options);
	}
}
