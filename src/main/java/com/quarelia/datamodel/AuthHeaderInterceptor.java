package com.quarelia.datamodel;

/**
 * Adds the API key to each request of an OpenAI client as its bearer token (OpenAiClientFactory): the client
 * library's own authentication interceptor.
 */
class AuthHeaderInterceptor extends com.theokanning.openai.client.AuthenticationInterceptor {

	AuthHeaderInterceptor(String apiKey) {
		super(apiKey);
	}
}
