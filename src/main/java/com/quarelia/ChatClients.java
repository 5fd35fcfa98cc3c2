package com.quarelia;

import com.quarelia.util.ValidationException;

/**
 * The chat clients of the chat types: {@link #forType} gives the client of a type, which checks that the AI settings
 * can serve that type (ProviderValidator).
 */
public class ChatClients
{
    private final ChatType type;

    private ChatClients(ChatType type)
    {
        this.type = type;
    }

    public static ChatClients forType(ChatType type)
    {
        return new ChatClients(type);
    }

    /** Checks that the settings resolve this client's chat type to a usable integration and an enabled provider (see {@link ChatType#resolve}). */
    public void check(AiSettings2 settings, ModelRef model, AiModelOptions options) throws ValidationException
    {
        if (type.resolve(settings, model, options) == null)
        {
            throw new ValidationException(type.getDisplayName() + ": no enabled provider");
        }
    }
}
