package com.quarelia;

/**
 * Marks the AI provider settings that are fallback providers. A request to such a provider starts with a user
 * message (ApiRequest2.initializeRequest adds one where the conversation has none).
 */
public interface FallbackProvider {
}
