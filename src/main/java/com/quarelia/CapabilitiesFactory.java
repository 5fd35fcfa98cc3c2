/*
 * Builds a model capability profile from the defaults, then switches chat, system-role, streaming
 * and tool-call support on and JSON mode, structured outputs and grammar off, ignoring the model
 * name.
 */
package com.quarelia;

public class CapabilitiesFactory {
    public static AiModelProfile createCapabilities(String modelName) {
        AiModelProfile out = AiModelProfile.createDefaults();
        out.supportsChatCompletions = true;
        out.supportsSystemRole = true;

        out.supportsJsonMode = false;
        out.supportsStructuredOutputs = false;
        out.grammarStyle = null;
        out.supportsStreaming = true;
        out.supportsAdditionalSystemMessages = true;
        out.supportsToolCalls = true;
        // Strict-tool support follows tool-call support, so turning tool calls off also turns this
        // off.
        out.supportsStrictTools = out.supportsToolCalls;
        return out;
    }
}
