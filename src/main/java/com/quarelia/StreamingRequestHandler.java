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
    protected RequestMetrics createStreamHandler(ChatCompletionsRequest request, MetricsConsumer callback, DefaultBean defaults)
            throws EncodingException, StreamingException, HttpError {

        assert defaults != null;

        try {
            String sessionId = provider.settings.getSessionId(provider.identifier);
            StreamingCallback streamingCallback = new StreamingCallback(debugMode, request, sessionId, callback, defaults);

            DebugConfig.logRequest(request.getRequestObject(), sessionId, provider.settings.getBaseUrl(), provider.settings.getRequestPath(), provider.settings.getHttpMethod(), provider.settings.getAuthToken(), provider.settings.getHeaders(), streamingCallback, defaults, debugMode);

            streamingCallback.accept(provider);

            ChatCompletionResponse reply = new ChatCompletionResponse(StreamMode.STREAMING_FINAL, request, sessionId, debugMode, streamingCallback.stream);

            return reply;
        } catch (SettingException e) {
            throw new IllegalStateException();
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
