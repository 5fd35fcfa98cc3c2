package com.quarelia;

public enum ChatType implements IntegrationType
{
    DATA_QNA("dataQna"), CUSTOM_SQL("customSql"), WORKFLOW("workflow"), REPORT("report"), AI_DECISION_FORMULAS("aiDecisionFormulas"),
    WORKFLOW_AI_DECISIONS("workflowAiDecisions"), SUPPORT("support"), BLOCK("block"), WORKFLOW_AI_REQUEST_BLOCK("workflowAiRequest"),
    WORKFLOW_AI_INSIGHTS_BLOCK("workflowAiInsights");

    /** The name of the field of {@link AiSettings2} that holds this chat type's integration (see {@link #getIntegration}). */
    public final String settingsFieldName;

    ChatType(String settingsFieldName)
    {
        this.settingsFieldName = settingsFieldName;
    }

    /** All the chat types, in their order. */
    public static java.util.List<ChatType> all()
    {
        return java.util.Arrays.asList(values());
    }

    private String name;
    private boolean blocked;
    private boolean enabled;
    private boolean present;
    private boolean valid;

    /** The settings of this chat type's integration in the given AI settings (the integration that answers this type). */
    public AbstractAiIntegration getIntegration(AiSettings2 aiSettings2)
    {
        switch (this)
        {
            case DATA_QNA:
                return aiSettings2.dataQna;
            case CUSTOM_SQL:
                return aiSettings2.customSql;
            case WORKFLOW:
                return aiSettings2.workflow;
            case REPORT:
                return aiSettings2.report;
            case AI_DECISION_FORMULAS:
                return aiSettings2.aiDecisionFormulas;
            case WORKFLOW_AI_DECISIONS:
                return aiSettings2.workflowAiDecisions;
            case SUPPORT:
                return aiSettings2.support;
            case BLOCK:
                return aiSettings2.block;
            case WORKFLOW_AI_REQUEST_BLOCK:
                return aiSettings2.workflowAiRequest;
            case WORKFLOW_AI_INSIGHTS_BLOCK:
                return aiSettings2.workflowAiInsights;
            default:
                return null;
        }
    }

    /**
     * The integration, provider and model that this chat type resolves to in the given AI settings: the model that
     * the caller names, else the integration's default model; without either, the first enabled provider that the
     * integration can use, with no model chosen. Null where AI is off, the integration is not usable, or no enabled
     * provider answers.
     */
    public ResolvedIntegration resolve(AiSettings2 aiSettings2, ModelRef model, AiModelOptions options)
    {
        if (!aiSettings2.enabled)
        {
            return null;
        }
        AbstractAiIntegration integration = getIntegration(aiSettings2);
        if (integration == null || !integration.isUsable())
        {
            return null;
        }
        ModelRef ref = model != null ? model : ModelRef.parse(integration.defaultModel);
        for (AiProviderBase provider : aiSettings2.providers)
        {
            if (!provider.enabled)
            {
                continue;
            }
            if (ref != null ? com.quarelia.util.ValueUtils.equalIgnoreCase(provider.name, ref.provider) : integration.isCompatibleWith(provider))
            {
                return new ResolvedIntegration(integration, provider, ref == null ? null : ref.modelId);
            }
        }
        return null;
    }

    /** Whether this chat type resolves to a usable integration and provider in the given AI settings. */
    public boolean isEnabled(AiSettings2 aiSettings2, ModelRef model, AiModelOptions options)
    {
        return resolve(aiSettings2, model, options) != null;
    }

    /** The feature setting that this chat type's integration goes with: the one registered under its settings field's name, or null. */
    public com.quarelia.util.FeatureState getFeature()
    {
        return SettingsRegistry.getByName(settingsFieldName);
    }

    public String getName()
    {
        return name;
    }

    /** The name that the settings pages show for this chat type: the words of its constant, the first capitalised (DATA_QNA: "Data qna"). */
    public String getDisplayName()
    {
        final String words = name().replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    public boolean isBlocked()
    {
        return blocked;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isPresent()
    {
        return present;
    }

    public boolean isValid()
    {
        return valid;
    }

    /** Whether the settings pages keep this chat type's own settings (every type is, until one is marked otherwise). */
    private boolean supported = true;

    public boolean isSupported()
    {
        return supported;
    }

    public void setSupported(boolean supported)
    {
        this.supported = supported;
    }
}
