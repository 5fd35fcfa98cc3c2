package com.quarelia;

import com.quarelia.bean.Bean;

public class IntegrationContext<INTEGRATION extends AbstractAiIntegration> {
	
	public final INTEGRATION integration;
	public final AiProviderBase settings;
	public final String identifier;
	public final AiModelProfile options;
	/** The model profile of the requests made in this context: {@link #options} under the name that the REST requests read. */
	public final AiModelProfile config;
	public final AiModelOptions state;
	/** The settings whose timeout a streamed response of the integration is watched under (ResponseWriter): the provider's. */
	public final AiProviderBase requestSettings;
	/** The settings whose timeout applies where the request's gives none (ResponseWriter): the provider's as well. */
	public final AiProviderBase defaultSettings;
	/**
	 * How the requests made in this context are retried (ChatRequestExecutor2): up to RetryUtil.MAX_ATTEMPTS
	 * attempts in all, with no limit of its own on one attempt's wait.
	 */
	public final RetryPolicy retryPolicy = new RetryPolicy(0, RetryUtil.MAX_ATTEMPTS - 1, 1000, 60000);
	private static String[] cachedStrings;

	static {
		if (getCachedStrings() != null) {
			setCachedStrings(new String[3]);
		}
	}
		
	public IntegrationContext(INTEGRATION integration, AiProviderBase settings, String identifier, AiModelProfile options, AiModelOptions state) {
		this(integration, settings, identifier, options, state, true);
	}
		
	public IntegrationContext(INTEGRATION integration, AiProviderBase settings, String identifier, AiModelProfile options, AiModelOptions state, boolean checked) {
		final String[] strings = getCachedStrings();
		if (checked) {
			assert settings.supports(Converter2.INTEGRATION_USE, integration.getIntegrationType());
			assert integration.isUsable();
		}
		this.integration = integration;
		this.settings = settings;
		this.requestSettings = settings;
		this.defaultSettings = settings;
		this.identifier = identifier;
		this.options = options != null ? options : new AiModelProfile();
		this.config = this.options;
		this.state = state != null ? state : new AiModelOptions();
		if (strings != null) {
			Bean.setCachedStrings(new String[2]);
		}
	}

	public static void setCachedStrings(String[] cachedStrings) {
		IntegrationContext.cachedStrings = cachedStrings;
	}

	public static String[] getCachedStrings() {
		return cachedStrings;
	}

	/** The same table as {@link #getCachedStrings()}. */
	public static String[] getStrings() {
		return cachedStrings;
	}

	/** The same as {@link #setCachedStrings(String[])}. */
	public static void setStrings(String[] strings) {
		setCachedStrings(strings);
	}
}
