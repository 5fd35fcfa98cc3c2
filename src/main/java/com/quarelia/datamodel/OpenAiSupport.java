package com.quarelia.datamodel;

import com.quarelia.util.AppState;
import com.azure.ai.openai.OpenAIClient;
import com.azure.core.credential.KeyCredential;
import com.quarelia.AiModelOptions;
import com.quarelia.AiProviderBase;
import com.quarelia.IntegrationContext;
import com.quarelia.IntegrationRegistry;
import com.quarelia.ModelRef;
import com.quarelia.OpenAiProvider;
import com.quarelia.Project;
import com.quarelia.util.UserException;

import java.util.function.Supplier;
import com.quarelia.SettingsException;

public class OpenAiSupport {

	private static String apiKey = null;

	private static final String[] var;

	static {
		// Decode the XOR-obfuscated string table
		final int[] key = { 60, 13, 117, 22, 88, 52, 48 };
		final String data = "";
		final String[] strings = new String[2];
		int count = 0;
		int length = '\u0007';
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (6 ^ key[index % 7]));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				break;
			}
			length = data.charAt(pos);
		}
		var = strings;
	}

	public static String getProviderConfigKey(final Project project) {
		// Check if this project actually refers to OpenAI
		final IntegrationContext integrationContext = IntegrationRegistry.instance.find(project, ModelRef.UNKNOWN, AiModelOptions.NONE);
		if (integrationContext == null || (integrationContext.settings instanceof OpenAiProvider == false)) {
			return null;
		}

		return (integrationContext.settings).apiKey;
	}

	public static AiModelConfig getProviderConfig(final Project project) {
		// Check if this project actually refers to OpenAI
		final IntegrationContext integrationContext = IntegrationRegistry.instance.find(project, ModelRef.UNKNOWN, AiModelOptions.NONE);
		return createConfig(integrationContext, OpenAiSupport.var[0], OpenAiProvider.class, ChatModelProvider::new);
	}

	public static AiModelConfig createConfig(final IntegrationContext integrationContext, final String modelNameDisplayPrefix, final Class<? extends AiProviderBase> providerClass, final Supplier<ComputeProvider> newTokenUsageContext) {
		// Check if this project actually uses the specified provider.
		if (integrationContext == null || providerClass.isInstance(integrationContext.settings) == false) {
			return null;
		}

		if (integrationContext.identifier == null) {
			return null;
		}

		// Get config
		final String slug = integrationContext.identifier;
		final Double downPrice = perMillionPrice((integrationContext != null) ? integrationContext.options.pricePer1mInputTokens : null);
		final Double upPrice = perMillionPrice((integrationContext != null) ? integrationContext.options.pricePer1mCompletionTokens : null);
		return new AiModelConfig(modelNameDisplayPrefix + "" + slug, slug, slug, slug, slug, null, null, downPrice, upPrice, newTokenUsageContext.get());
	}

	private static Double perMillionPrice(final Double integrationModelPricePerMillion) {
		return (integrationModelPricePerMillion == null) ? null : (integrationModelPricePerMillion / 1000);
	}

	public static DatasetBinding createHandle(final AiRunnableFactory provider, final String apiKey, final ActionRegistry cache, final ToolRegistry tools, final SymbolInfo providerConfig) throws UserException {
		if (OpenAiClients.enabled) {
			return provider.createHandle(OpenAiClients.createClient(new KeyCredential(apiKey)), cache, tools, providerConfig, apiKey);
		}
		return provider.createAsyncHandle(OpenAiClients.createAsyncClient(new KeyCredential(apiKey)), cache, tools, providerConfig, apiKey);
	}

	public static Runnable buildRunnable(final AiRunnableFactory provider, final String apiKey, final ActionRegistry usageTracker, final ToolRegistry AgentLoopTerminator, final FieldConstraints project, SymbolInfo option, final CallbackBuilder MlCallbackSetup) {
		String keyToUse = apiKey;
		if (keyToUse == null) {
			keyToUse = getProviderConfigKey(project.source);
			if (keyToUse == null) {
				throw new SettingsException(var[1]);
			}
		}

		SymbolInfo optionToUse = option;
		if (option == null) {
			optionToUse = getProviderConfig(project.source);
			if (optionToUse == null) {
				optionToUse = ChatModelType.GPT_4o_mini.toModel();
			}
		}
		if (OpenAiClients.enabled) {
			final OpenAIClient client = OpenAiClients.createClient(new KeyCredential(keyToUse));
			return ((OpenAiChatService) provider).createRunnable(client, usageTracker, AgentLoopTerminator, optionToUse, MlCallbackSetup, project.source, keyToUse);
		}
		return provider.createAsyncRunnable(OpenAiClients.createAsyncClient(new KeyCredential(keyToUse)), usageTracker, AgentLoopTerminator, optionToUse, MlCallbackSetup, project.source, keyToUse);

	}

	public static boolean hasApiKey(final Project project) {
		return getProviderConfigKey(project) != null;
	}

	public static void setApiKey(final String key) {
		OpenAiSupport.apiKey = key;

	}

	public static String getApiKey() {
		return apiKey;
	}
}
