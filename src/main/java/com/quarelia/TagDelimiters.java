package com.quarelia;

/**
 * The tags that enclose a model's reasoning: as they stand in the raw token stream (for grammars),
 * and as they stand in the message text after the provider's post-processing.
 */
public enum TagDelimiters
{
    GEMINI("<thought>", "</thought>", "</thought", "<thought>", "</thought>"),
    HARMONY_FILTERED("<|channel|>analysis<|message|>", "<|end|>", "<|end", "<think>", "</think>"),
    DEEPSEEK("<think>", "</think>", "</think", "<think>", "</think>");

    public final String openerRaw;
    public final String closerRaw;
    public final String closerRawSub;
    public final String openerPost;
    public final String closerPost;

    TagDelimiters(String openerRaw, String closerRaw, String closerRawSub, String openerPost, String closerPost)
    {
        this.openerRaw = openerRaw;
        this.closerRaw = closerRaw;
        this.closerRawSub = closerRawSub;
        this.openerPost = openerPost;
        this.closerPost = closerPost;
    }

    /**
     * The delimiters of the model profile that the context carries, else the common form.
     */
    public static TagDelimiters forContext(IntegrationContext<?> context)
    {
        AiModelProfile profile = null;
        if (context != null)
        {
            profile = profileOf(context.settings);
            if (profile == null)
                profile = profileOf(context.options);
            if (profile == null)
                profile = profileOf(context.integration);
        }
        if (profile != null && profile.thinkTags != null)
            return profile.thinkTags;
        return DEEPSEEK;
    }

    private static AiModelProfile profileOf(Object value)
    {
        if (value instanceof AiModelProfile)
            return (AiModelProfile) value;
        if (value instanceof ModelConfig)
            return ((ModelConfig) value).profile;
        return null;
    }
}
