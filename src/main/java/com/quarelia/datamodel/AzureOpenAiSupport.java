/*
 * Looks up a project's integration context and, when its settings are AzureOpenAiProviderSettings,
 * reads the API key, endpoint and model config from it, then starts a chat request with them. Each
 * getter does its own IntegrationManager lookup with ModelRef.UNKNOWN and AiModelOptions.NONE, so
 * nothing is cached between calls. startRequest fills a missing key or config from the project in
 * fieldConstraints.source, then builds a synchronous or asynchronous client depending on
 * OpenAiClients.enabled.
 */
package com.quarelia.datamodel;

import com.azure.ai.openai.OpenAIClient;
import com.quarelia.AiModelOptions;
import com.quarelia.AzureOpenAiProviderSettings;
import com.quarelia.IntegrationContext;
import com.quarelia.IntegrationManager;
import com.quarelia.ModelRef;
import com.quarelia.Project;

public class AzureOpenAiSupport {

	/**
	 * Returns null when no context is found or the settings are of another provider type, so
	 * callers can treat null as "not configured".
	 */
	public static String getApiKey(Project project) throws AiServiceException {
		final IntegrationContext integrationContext = IntegrationManager.INSTANCE.lookup(project, ModelRef.UNKNOWN, AiModelOptions.NONE);
		if (integrationContext==null || integrationContext.settings instanceof AzureOpenAiProviderSettings==false) return null;
		return integrationContext.settings.apiKey;
	}

	public static String getEndpoint(Project project) throws AiServiceException {
		final IntegrationContext integrationContext = IntegrationManager.INSTANCE.lookup(project, ModelRef.UNKNOWN, AiModelOptions.NONE);
		if (integrationContext==null || integrationContext.settings instanceof AzureOpenAiProviderSettings==false) return null;
        final AzureOpenAiProviderSettings settings = (AzureOpenAiProviderSettings) integrationContext.settings;
		return settings.azureOpenAiEndpoint;
	}

	/**
	 * Unlike the other getters, this passes the context on unchecked and leaves the provider-type
	 * check to OpenAiSupport.createConfig.
	 */
	public static AiModelConfig getConfig(Project project) {
        final IntegrationContext integrationContext = IntegrationManager.INSTANCE.lookup(project, ModelRef.UNKNOWN, AiModelOptions.NONE);
        return OpenAiSupport.createConfig(integrationContext, configMessages[1], AzureOpenAiProviderSettings.class, PresetComputeProvider::new);
    }

	public static boolean isConfigured(Project project) throws AiServiceException {
		return (getApiKey(project) != null);
	}

	/**
	 * A null apiKey or config means "resolve it from the project", and each fails with its own
	 * message if that also yields null; the endpoint is always looked up from the project.
	 */
	public static Runnable startRequest(AiRunnableFactory service, String apiKey, ActionRegistry actionRegistry, ToolRegistry toolRegistry, FieldConstraints fieldConstraints, SymbolInfo config, CallbackBuilder callbackBuilder) throws AiServiceException {
        if (apiKey==null) {
            apiKey = getApiKey(fieldConstraints.source);
            if (apiKey==null) throw new AiServiceException(configMessages[2]);
		}
        if (config==null) {
            config = getConfig(fieldConstraints.source);
            if (config==null) throw new AiServiceException(configMessages[0]);
        }
        final String endpoint = getEndpoint(fieldConstraints.source);

        if (config==null) throw new AiServiceException(configMessages[3]);

        // The synchronous branch casts service to OpenAiChatService, so any other
        // AiRunnableFactory here throws ClassCastException.
        if (OpenAiClients.enabled) {
			final OpenAIClient client = OpenAiClients.createClient(apiKey, endpoint);
			return ((OpenAiChatService)service).createRunnable(client, actionRegistry, toolRegistry, config, callbackBuilder, fieldConstraints.source, apiKey);
		} else {
            return service.createAsyncRunnable(OpenAiClients.createAsyncClient(apiKey, endpoint), actionRegistry, toolRegistry, config, callbackBuilder, fieldConstraints.source, apiKey);
        }
	}

    /**
     * Indexes used: 0 missing config, 1 passed to createConfig, 2 missing API key, 3 config still
     * null.
     */
    private static final String[] configMessages = { "", "", "", "" };

}
