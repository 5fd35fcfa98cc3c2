package com.quarelia;

/** The AI integration lookup of {@link IntegrationContextFactory}, under the name that OpenAiSupport calls. */
public final class IntegrationRegistry {

	public static final IntegrationRegistry instance = new IntegrationRegistry();

	private IntegrationRegistry() {
	}

	/** See {@link IntegrationContextFactory#create(Project, ModelRef, AiModelOptions)}. */
	public IntegrationContext<AiSettings> find(Project project, ModelRef model, AiModelOptions options) {
		return IntegrationContextFactory.INSTANCE.create(project, model, options);
	}
}
