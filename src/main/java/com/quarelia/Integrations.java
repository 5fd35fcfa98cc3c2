package com.quarelia;

/** The AI integration lookup of {@link IntegrationContextFactory}, under the name that OpenAiClientFactory calls. */
public final class Integrations {

	public static final Integrations registry = new Integrations();

	private Integrations() {
	}

	/** See {@link IntegrationContextFactory#create(Project, ModelRef, AiModelOptions)}. */
	public IntegrationContext<AiSettings> findIntegration(Project project, ModelRef model, AiModelOptions options) {
		return IntegrationContextFactory.INSTANCE.create(project, model, options);
	}
}
