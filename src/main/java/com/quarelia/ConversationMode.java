package com.quarelia;

/**
 * The modes of an AI conversation under the name that AiRunner uses: the {@link AssistantMode} constants.
 */
public final class ConversationMode
{
    /** A chat with the assistant ({@link AssistantMode#CHAT}). */
    public static final AssistantMode CHAT = AssistantMode.CHAT;

    private ConversationMode()
    {
    }
}
