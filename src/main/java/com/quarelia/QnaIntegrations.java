package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.UserException;

/**
 * The Data Q&A integration of a session: the AI settings that apply to its project, through the Data Q&A
 * integration ({@link ChatType#DATA_QNA}) and the provider that serves it.
 */
public enum QnaIntegrations {
	INSTANCE;

	/** Whether a usable Data Q&A integration and provider answer for the session and model. */
	public boolean isAvailable(ConnectionContext ctx, ModelRef model, AiModelOptions options) {
		final ResolvedIntegration resolved = resolve(ctx, model, options);
		return resolved != null && resolved.integration.isCompatibleWith(resolved.settings);
	}

	/**
	 * The integration, provider, model and model settings of Data Q&A for the session: the named model, else the
	 * integration's default; null where none is usable.
	 *
	 * @throws IntegrationException where the named model's provider is unknown or disabled
	 */
	public IntegrationContext<?> loadIntegration(ConnectionContext ctx, ModelRef model, AiModelOptions options) throws IntegrationException {
		final AiSettings2 settings = settingsFor(ctx);
		if (model != null && settings != null) {
			try {
				settings.getProvider(model.provider);
			} catch (UserException e) {
				throw new IntegrationException(e.getMessage(), e);
			}
		}
		final ResolvedIntegration resolved = resolve(ctx, model, options);
		if (resolved == null || !resolved.integration.isCompatibleWith(resolved.settings)) {
			return null;
		}
		return new IntegrationContext<AbstractAiIntegration>(resolved.integration, resolved.settings, resolved.identifier,
				resolved.settings.modelProfile, options);
	}

	/** The text shown where no usable Data Q&A integration answers for the session. */
	public static String getUnavailableMessage() {
		return Messages.get("qnaIntegrations.unavailable");
	}

	private static ResolvedIntegration resolve(ConnectionContext ctx, ModelRef model, AiModelOptions options) {
		final AiSettings2 settings = settingsFor(ctx);
		return settings == null ? null : ChatType.DATA_QNA.resolve(settings, model, options);
	}

	/** The AI settings of the session's project (the defaults where the session is none). */
	private static AiSettings2 settingsFor(ConnectionContext ctx) {
		return SettingsResolver.getInstance().resolve(ctx instanceof Project ? (Project) ctx : null);
	}
}
