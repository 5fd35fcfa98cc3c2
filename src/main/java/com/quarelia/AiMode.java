package com.quarelia;

/**
 * The modes of an AI assistant under the name that AiWorkflow uses: the {@link AssistantMode} constants.
 */
public final class AiMode
{
    /** A chat with the assistant ({@link AssistantMode#CHAT}). */
    public static final AssistantMode CHAT = AssistantMode.CHAT;

    private AiMode()
    {
    }
}
