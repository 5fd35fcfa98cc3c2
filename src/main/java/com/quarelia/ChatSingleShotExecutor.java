/*
 * Produces a non-streaming chat completion. It turns the request body into a ChatCompletion
 * through ChatMapper and the client, wraps that in a ChatCompletionResponse, passes it to the
 * listener if there is one, and returns it as the metrics.
 */
package com.quarelia;

import com.quarelia.util.ApiFailureException;
import com.quarelia.util.ResponseException;

/**
 * Handles single-shot (non-streaming) chat completions requests.
 */
public class ChatSingleShotExecutor extends BaseRequestExecutor<ChatCompletionsRequest> {
    public ChatSingleShotExecutor(boolean config, IntegrationContext<?> target) {
        super(config, target);
    }

    /**
     * Callers must not send streaming requests here; the assert checks this only when assertions
     * are on. The response gets no stream source (null) and the base executor's debug flag.
     */
    @Override
    protected RequestMetrics doExecute(final ChatCompletionsRequest request, ResponseCallback listener, DefaultBean metadata) throws ApiFailureException, ChatRequestExecutor2Failure, HttpError {
        assert !request.isStreaming();
        StreamMode mode = StreamMode.SINGLE_SHOT;
        ChatCompletionRequest2 bodySpec = request.getBody();
        ChatCompletion result = ChatMapper.toCompletion(this.client, bodySpec);
        try {
            ChatCompletionResponse response = new ChatCompletionResponse(mode, request, null, this.debugEnabled, result);
            if (listener != null) {
                listener.accept(response);
            }
            return response;
        } catch (ResponseException e) {
            throw new IllegalStateException();
        }
    }

}
