package com.quarelia;

/** The AI integration lookup of {@link IntegrationContextFactory}, under the name that AzureOpenAiSupport calls. */
public enum IntegrationManager {
	INSTANCE;

	/** See {@link IntegrationContextFactory#create(Project, ModelRef, AiModelOptions)}. */
	public IntegrationContext<AiSettings> lookup(Project project, ModelRef model, AiModelOptions options) {
		return IntegrationContextFactory.INSTANCE.create(project, model, options);
	}
}
