package com.quarelia;

/**
 * The object kind of a chat completion: a whole answer, or one streamed chunk of it.
 */
public enum ChatCompletionObjectKind
{
    CHAT_COMPLETION,
    CHAT_COMPLETION_CHUNK
}
