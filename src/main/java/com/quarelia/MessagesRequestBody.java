package com.quarelia;

/**
 * The body of a request that carries a list of chat messages (and the tools the model may call),
 * under the name the conversation compactor uses: a {@link ChatCompletionRequest2}.
 */
public class MessagesRequestBody extends ChatCompletionRequest2 {
}
