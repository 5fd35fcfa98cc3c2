/*
 * Builds a capability profile for a Gemini model. It starts from fixed settings, then looks the
 * model up in the provider's model list and overrides thinking support, token limits and
 * description with whatever that entry reports. If the entry is missing or the lookup raises an
 * HttpError, the fixed settings are kept and a profile is still returned.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

public class ModelInfoFactory {
    private static final String logTag;

    // Decodes the log message
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 28;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 77;
                    break;
            }
            // Each character is XORed with 16 combined with the mask for its position modulo 7, so
            // the mask pattern repeats every seven characters.
            chars[index] = (char) (chars[index] ^ (16 ^ mask));
            index++;
        } while (index < chars.length);
        logTag = new String(chars).intern();
    }

    /**
     * Returns the capability profile for the given model.
     */
    public static AiModelProfile lookupModelCapabilities(GeminiProvider integ, String modelId) {
        AiModelProfile mp = AiModelProfile.createDefaults();

        // Capability detection
        mp.supportsChatCompletions = true;
        mp.supportsSystemRole = true;
        mp.supportsJsonMode = false;
        mp.supportsStructuredOutputs = false;
        mp.grammarStyle = null;            // No grammar support
        mp.supportsThinking = true;
        mp.thinkingBudgetStyle = ThinkingBudgetStyle.X3_REASONING_EFFORT;
        mp.thinkTags = TagDelimiters.GEMINI;
        mp.supportsStreaming = true;
        mp.supportsAdditionalSystemMessages = false;
        mp.supportsToolCalls = true;
        // Strict tool support follows tool-call support, so both start out true.
        mp.supportsStrictTools = mp.supportsToolCalls;

        try {
            // The first listed entry whose id equals modelId is used, compared with equalObjects;
            // any later duplicates are ignored.
            ModelInfo mi = DebugConfig.fetchModels(integ, false).data.stream()
                    .filter(m -> ValueUtils.equalObjects(m.id, modelId))
                    .findFirst()
                    .orElse(null);
            if (mi == null) {
                return mp;
            }

            // Each field is overridden only when the listing supplies a value; a null keeps the
            // setting above.
            if (mi._thinking != null) {
                mp.supportsThinking = mi._thinking;
            }
            if (mi._inputTokenLimit != null) {
                mp.modelContextWindow = mi._inputTokenLimit;
            }
            if (mi._outputTokenLimit != null) {
                mp.modelMaxOutputTokens = mi._outputTokenLimit;
            }
            // A description identical to the display name is skipped, leaving the profile's
            // default description.
            if (mi.description != null && !mi.description.equals(mi.display_name)) {
                mp.description = mi.description;
            }
        } catch (HttpError e) {
            // The error is logged instead of rethrown, and the profile with its fixed settings is
            // returned.
            AppLog.logger.error(logTag, e);
        }
        return mp;
    }
}
