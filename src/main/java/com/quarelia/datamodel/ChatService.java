package com.quarelia.datamodel;

import com.azure.ai.openai.OpenAIAsyncClient;
import com.azure.ai.openai.OpenAIClient;

import com.quarelia.Project;

/** A chat completion service: sends the actions of a chat, with its tools, to a model through an OpenAI client. */
public interface ChatService {

	/** The sampling settings of the requests. */
	AxisOptions getConfig();

	/** Sends the request and waits for the answer. */
	DatasetBinding createHandle(OpenAIClient client, ActionRegistry registry, ToolRegistry tools, SymbolInfo model, String chartType);

	/** Sends the request through the async client and waits for the answer. */
	DatasetBinding createAsyncHandle(OpenAIAsyncClient client, ActionRegistry registry, ToolRegistry tools, SymbolInfo model, String chartType);

	/** Streams the answer to the callbacks on a background thread; the returned task stops it. */
	Runnable createRunnable(OpenAIClient client, ActionRegistry registry, ToolRegistry tools, SymbolInfo model, CallbackBuilder callbacks, Project project, String chartType);

	/** Streams the answer to the callbacks through the async client; the returned task stops it. */
	Runnable createAsyncRunnable(OpenAIAsyncClient client, ActionRegistry registry, ToolRegistry tools, SymbolInfo model, CallbackBuilder callbacks, Project project, String chartType);
}
