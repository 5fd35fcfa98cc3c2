package com.quarelia.datamodel;

import com.theokanning.openai.completion.chat.ChatCompletionChoice;
import com.theokanning.openai.service.FunctionExecutor;

/**
 * One choice of a chat completion ({@link ChoiceList}): the choice as the service gave it, with the executor of the
 * functions that the request offered.
 */
public class LinkNameResolver {

	public final ChatCompletionChoice choice;
	public final FunctionExecutor executor;

	public LinkNameResolver(ChatCompletionChoice choice, FunctionExecutor executor) {
		this.choice = choice;
		this.executor = executor;
	}

	/** How the choice ended, from its finish reason. */
	public ChoiceKind getKind() {
		return ChoiceKind.forReason(this.choice.getFinishReason());
	}
}
