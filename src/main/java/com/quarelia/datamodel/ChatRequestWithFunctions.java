/*
 * Bundles a chat completion request with a FunctionExecutor in two final public fields, so callers
 * pass both as one value.
 */
package com.quarelia.datamodel;

import com.theokanning.openai.completion.chat.ChatCompletionRequest;
import com.theokanning.openai.service.FunctionExecutor;

public class ChatRequestWithFunctions {
  public final ChatCompletionRequest request;
  public final FunctionExecutor executor;
  
  public ChatRequestWithFunctions(ChatCompletionRequest request, FunctionExecutor functionExecutor) {
    this.request = request;
    this.executor = functionExecutor;
  }
}
