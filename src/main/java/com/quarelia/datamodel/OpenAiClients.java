/*
 * Builds Azure OpenAI synchronous and asynchronous clients, either from an API key plus an
 * endpoint or from a bare key credential, all through one builder helper. The endpoint overloads
 * pass the endpoint through AzureOpenAiProviderSettings.normalizeEndpoint first. The
 * credential-only overloads set no endpoint, so the builder's own default applies. The enabled
 * flag is read once at class load from a runtime boolean property, with true passed as its
 * default; none of the factory methods read it.
 */
package com.quarelia.datamodel;

import com.azure.ai.openai.OpenAIAsyncClient;
import com.azure.ai.openai.OpenAIClient;
import com.azure.ai.openai.OpenAIClientBuilder;
import com.azure.core.credential.AzureKeyCredential;
import com.azure.core.credential.KeyCredential;
import com.quarelia.AzureOpenAiProviderSettings;
import com.quarelia.RuntimeEnv;

public class OpenAiClients {

	public static final boolean enabled;

	static {
		char[] chars = "".toCharArray();

		int i = 0, len = chars.length;
		if (chars.length > 0) do
		{
			char c = chars[i];
			char keyChar;
			switch (i % 7)
			{
			case 0:
				keyChar = 'R';
				break;
			case 1:
				keyChar = '\021';
				break;
			case 2:
				keyChar = '5';
				break;
			case 3:
				keyChar = 'W';
				break;
			case 4:
				keyChar = 'x';
				break;
			case 5:
				keyChar = (char) 15;
				break;
			default:
				keyChar = 'p';
			}
			chars[i] = (char) (c ^ (20 ^ keyChar));
			i++;
		} while (len > i);
		enabled = RuntimeEnv.getBooleanProperty(new String(chars).intern(), true);
	}

	public static OpenAIAsyncClient createAsyncClient(String apiKey, String endpoint) {
		// The key is wrapped in an AzureKeyCredential, and the endpoint is normalised before it
		// reaches the builder.
		return builderFor(new AzureKeyCredential(apiKey)).endpoint(AzureOpenAiProviderSettings.normalizeEndpoint(endpoint)).buildAsyncClient();
	}

	public static OpenAIClient createClient(String apiKey, String endpoint) {
		return builderFor(new AzureKeyCredential(apiKey)).endpoint(AzureOpenAiProviderSettings.normalizeEndpoint(endpoint)).buildClient();
	}

	public static OpenAIAsyncClient createAsyncClient(KeyCredential credential) {
		return builderFor(credential).buildAsyncClient();
	}

	public static OpenAIClient createClient(KeyCredential credential) {
		return builderFor(credential).buildClient();
	}

	/**
	 * Each call returns a new builder, so no two clients share builder state.
	 */
	private static OpenAIClientBuilder builderFor(KeyCredential credential) {
		return new OpenAIClientBuilder().credential(credential);
	}

}
