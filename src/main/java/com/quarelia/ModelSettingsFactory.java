package com.quarelia;

import java.lang.reflect.Field;

public class ModelSettingsFactory
{
    private static final String[] STRINGS;

    // Decodes the encoded string table
    static
    {
        String[] decoded = new String[2];
        int decodedCount = 0;
        String source = "";
        int sourceLength = "".length();
        char partLength = '\u0007';
        int position = -1;
        if (sourceLength == 0) STRINGS = decoded; else outer: while (true)
        {
            position++;
            char[] part = source.substring(position, position + partLength).toCharArray();
            int partSize = part.length;
            int index = 0;
            int limit = partSize;
            char[] buffer = part;
            int key = 66;
            int state;
            if (partSize <= 1)
                state = 0;
            else
                state = 1;
            while (true)
            {
                if (state == 0)
                {
                    int currentKey = key;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true)
                    {
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7)
                        {
                            case 0:
                                mask = 8;
                                break;
                            case 1:
                                mask = 22;
                                break;
                            case 2:
                                mask = 44;
                                break;
                            case 3:
                                mask = 33;
                                break;
                            case 4:
                                mask = 93;
                                break;
                            case 5:
                                mask = 54;
                                break;
                            default:
                                mask = 104;
                                break;
                        }
                        target[targetIndex] = (char)(original ^ (currentKey ^ mask));
                        index++;
                        if (key != 0)
                            break;
                        currentKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= index)
                {
                    decoded[decodedCount++] = new String(buffer).intern();
                    if ((position += partLength) < sourceLength)
                    {
                        partLength = source.charAt(position);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    /**
     * Returns default model settings based on the model name and provider type,
     * with any profile stored on the provider settings applied on top.
     */
    public static AiModelProfile buildSettings(AiProviderBase providerSettings, String model, boolean providerIsCustom)
    {
        AiModelProfile modelProfile = resolveSettings(providerSettings, model, providerIsCustom);

        // Apply any overrides stored on the provider settings
        if (providerSettings.modelProfile != null)
            copyProfileFields(modelProfile, providerSettings.modelProfile);

        return modelProfile;
    }

    private static void copyProfileFields(AiModelProfile target, AiModelProfile source)
    {
        if (source == null)
            return;

        for (Field field : source.getBeanFields())
        {
            Object value = source.getFieldValue(field);
            if (value != null)
                target.setFieldValue(field, value);
        }
    }

    private static AiModelProfile resolveSettings(AiProviderBase providerSettings, String model, boolean providerIsCustom)
    {
        AiModelProfile modelProfile;
        if (providerSettings instanceof JevAiProvider)
        {
            // System One
            int maxDecisionQuestions = 100;
            int maxDecisionChoices = 255;
            modelProfile = systemOneSettings(maxDecisionQuestions, maxDecisionChoices);
            modelProfile.supportsSystemOneDecisions = providerSettings.getDecisionModelNames().contains(model);
            modelProfile.pricePer1mInputTokens = 0.042;

        }
        else if (providerSettings instanceof CustomAiProviderSettings
                && ((CustomAiProviderSettings)providerSettings).protocol == ApiProtocol.SYSTEM_ONE)
        {
            modelProfile = systemOneSettings(32, 24);
        }
        else if (providerSettings instanceof OpenAiProvider)
        {
            modelProfile = ModelCatalog.getModel(model, providerIsCustom);
        }
        else if (providerSettings instanceof AzureOpenAiProviderSettings)
        {
            modelProfile = ModelCatalog.getModel(model, providerIsCustom);
            modelProfile.supportsOpenAiWebSearch = false;
            modelProfile.supportsOpenAiFileSearch = false;
            modelProfile.supportsOpenAiCodeInterpreter = false;
        }
        else if (providerSettings instanceof DummyAiProviderSettings)
        {
            modelProfile = responsesSettings(model, providerIsCustom);
        }
        else if (providerSettings instanceof OpenRouterAiProvider)
        {
            modelProfile = ModelCapabilities2.capabilitiesFor(model);
        }
        else if (providerSettings instanceof GeminiProvider)
        {
            modelProfile = ModelInfoFactory.lookupModelCapabilities((GeminiProvider)providerSettings, model);
        }
        else if (providerSettings instanceof XAiProviderSettings)
        {
            modelProfile = CapabilitiesFactory.createCapabilities(model);
        }
        else if (providerSettings instanceof AnthropicAiProvider)
        {
            modelProfile = ModelCapabilities.createModel(model);
        }
        else
        {
            modelProfile = openAiSettings(model, providerIsCustom);
        }


        if (modelProfile.supportsSystemOneDecisions == null)
            modelProfile.supportsSystemOneDecisions = false;
        
        // Validate
        if (!providerIsCustom)
        {
            modelProfile.validateFlags();
    
            if (modelProfile.supportsStructuredOutputs || modelProfile.supportsJsonMode)
            {
                assert(modelProfile.grammarStyle != null);
            }
            else
            {
                assert(modelProfile.grammarStyle == null);
            }
        }

        return modelProfile;
    }

    private static AiModelProfile systemOneSettings(int maxDecisionQuestions, int maxDecisionChoices)
    {
        AiModelProfile modelProfile = AiModelProfile.createDefaults();
        modelProfile.supportsSystemOneDecisions = true;
        modelProfile.maxDecisionQuestionsPerRequest = maxDecisionQuestions;
        modelProfile.maxDecisionChoices = maxDecisionChoices;
        modelProfile.maxDecisionScoreLevels = 10;
        return modelProfile;
    }

    /**
     * Builds default capabilities for Chat completions models in general and standard settings for OpenAI models.
     */
    public static AiModelProfile openAiSettings(String model, boolean providerIsCustom)
    {
        if (providerIsCustom)
            return new AiModelProfile();

        AiModelProfile modelProfile = AiModelProfile.createDefaults();

        modelProfile.supportsChatCompletions = true;

        modelProfile.supportsSystemRole = true;
        modelProfile.supportsJsonMode = true;
        modelProfile.supportsStructuredOutputs = true;
        modelProfile.grammarStyle = GrammarStyle.OPENAI_STRUCTURED_OUTPUTS;
        if (model != null && model.toLowerCase(com.quarelia.util.Locales.DEFAULT).contains(STRINGS[0]))
            modelProfile.thinkTags = TagDelimiters.HARMONY_FILTERED;
        else
            modelProfile.thinkTags = TagDelimiters.DEEPSEEK;

        modelProfile.constrainedChannelsBehaviour = ConstrainedChannelsBehaviour.FINAL_OUTPUT_ONLY;
        modelProfile.supportsStreaming = true;
        modelProfile.supportsAdditionalSystemMessages = true;
        modelProfile.supportsToolCalls = true;
        modelProfile.supportsStrictTools = modelProfile.supportsToolCalls;

        return modelProfile;
    }

    private static AiModelProfile responsesSettings(String model, boolean providerIsCustom)
    {
        if (providerIsCustom)
            return new AiModelProfile();

        AiModelProfile modelProfile = AiModelProfile.createDefaults();

        modelProfile.supportsChatCompletions = true;

        modelProfile.supportsStreaming = true;
        modelProfile.supportsThinking = true;

        modelProfile.supportsSystemRole = true;
        modelProfile.supportsAdditionalSystemMessages = true;

        modelProfile.supportsToolCalls = true;
        modelProfile.supportsStrictTools = modelProfile.supportsToolCalls;

        modelProfile.supportsStructuredOutputs = true;
        modelProfile.grammarStyle = GrammarStyle.OPENAI_STRUCTURED_OUTPUTS;
        modelProfile.supportsJsonMode = true;

        if (STRINGS[1].equals(model))
        {
            modelProfile.supportsResponses = true;
            modelProfile.supportsStreaming = false;
            modelProfile.supportsImages = true;
        }
        return modelProfile;
    }
}
