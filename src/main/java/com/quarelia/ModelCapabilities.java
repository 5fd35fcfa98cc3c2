/*
 * Builds an AI model profile by starting from the defaults and overriding capability flags with
 * fixed values; the same flags are set whatever model name is passed in.
 */
package com.quarelia;

/**
 * Declares model-specific defaults.
 */
public class ModelCapabilities {
    public static AiModelProfile createModel(String model) {
        AiModelProfile profile;
        profile = AiModelProfile.createDefaults();

        profile.supportsChatCompletions = true;
        profile.supportsSystemRole = true;
        profile.supportsJsonMode = false;
        profile.supportsStructuredOutputs = false;
        profile.grammarStyle = null;
        profile.supportsStreaming = true;
        profile.supportsAdditionalSystemMessages = false;
        profile.supportsToolCalls = true;
        // Strict tools follow tool call support
        profile.supportsStrictTools = profile.supportsToolCalls;

        return profile;
    }

}
