package com.quarelia.datamodel;

import com.theokanning.openai.completion.chat.ChatFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions that a chat request offers the model ({@link OpenAiChatClient}): each operation added is a
 * ChatFunction that runs the operation on its parameters; name is the function the model is asked to call.
 */
public class OperationOptions {

	public String name;

	private final List<ChatFunction> functions = new ArrayList<>();

	public <P extends TableSource2, R extends Item2> void addOperation(Operation2<P, R> operation) {
		functions.add(ChatFunction.builder()
				.name(operation.getName())
				.description(operation.getDescription())
				.executor(operation.getParametersClass(), operation::execute)
				.build());
	}

	public List<ChatFunction> getFunctions() {
		return functions;
	}
}
