package com.quarelia.util;

/**
 * The part of the application that a message text is shown in, handed to {@link Messages} with its key.
 */
public enum MessageContext {
    CONTEXT_CLIENT_APP_WELCOME,
    CONTEXT_CLIENT_APP_WORKFLOW
}
