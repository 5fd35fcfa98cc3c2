package com.quarelia;

import com.quarelia.util.EncodingException;

/**
 * {@link BaseRequestExecutor} implementation for streaming responses.
 * Handles the creation of streaming response handlers.
 */
public class StreamingRequestHandler extends BaseRequestExecutor<ChatCompletionsRequest> {

    /**
     * Constructs a new streaming request executor.
     *
     * @param debugMode enables debug output
     * @param provider the provider for API communication
     */
    public StreamingRequestHandler(boolean debugMode, IntegrationContext<?> provider) {
        super(debugMode, provider);

        assert provider.options.supportsStreaming;
    }

    /**
     * Creates a streaming response handler for the provided request.
     *
     * @param request the chat completion request
     * @param callback the callback for receiving stream data
     * @param defaults additional default parameters
     * @return a ChatCompletionResponse that manages the streaming response
     */
    @Override
    protected RequestMetrics doExecute(ChatCompletionsRequest request, ResponseCallback callback, DefaultBean defaults)
            throws EncodingException, StreamingException, HttpError {

        assert defaults != null;

        try {
            String sessionId = client.settings.getSessionId(client.identifier);
            StreamingCallback streamingCallback = new StreamingCallback(debugEnabled, request, sessionId, callback, defaults);

            DebugConfig.logRequest(request.getRequestObject(), sessionId, client.settings.getBaseUrl(), client.settings.getRequestPath(), client.settings.getHttpMethod(), client.settings.getAuthToken(), client.settings.getHeaders(), streamingCallback, defaults, debugEnabled);

            streamingCallback.accept(client);

            ChatCompletionResponse reply = new ChatCompletionResponse(StreamMode.STREAMING_FINAL, request, sessionId, debugEnabled, streamingCallback.stream);

            return reply;
        } catch (SettingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } catch (WrappedException e) {
            // Unwrap and rethrow
            if (e.getCause() instanceof EncodingException)
                throw (EncodingException) e.getCause();
            else if (e.getCause() instanceof StreamingException)
                throw (StreamingException) e.getCause();
            else
                throw e.unwrapRuntime();
        }
    }

}
