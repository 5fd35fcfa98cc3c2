package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSupport;
import com.quarelia.util.ServiceException;

/**
 * Executor for single-shot (non-streaming) requests, where the entire response
 * arrives in one call as a {@link ChatCompletion}.
 */
public class SingleShotLoader extends BaseRequestExecutor<ChatCompletionsRequest>  {
    public SingleShotLoader(boolean debugEnabled, IntegrationContext<?> client) {
        super(debugEnabled, client);
    }

    /**
     * Executes the request as a single call, wraps the response in a
     * {@link ChatCompletionResponse} and notifies the callback.
     *
     * @param request      the API request to execute
     * @param callback     the caller-supplied listener notified when the response is ready, may be null
     * @param toolExecutor the handler that executes any tool calls found in the response
     * @return the wrapped response
     */
    @Override
    protected RequestMetrics doExecute(ChatCompletionsRequest request, ResponseCallback callback, DefaultBean toolExecutor) throws ServiceException, RequestException, ApiException3 {
        BeanSupport.initialize();
        StreamMode streamMode = StreamMode.SINGLE_SHOT;
        assert !request.isStreaming();

        ChatCompletionRequest2 request2 = request.getRequestBody();

        String apiKey = client.settings.getApiKey(client.identifier);

        ChatCompletion response = DebugConfig.execute(client.settings, apiKey, request2, toolExecutor, TextSink.forFlag(super.debugEnabled));

        ChatCompletionResponse response2;
        try {
            response2 = new ChatCompletionResponse(
                    streamMode,
                    request,
                    apiKey,
                    super.debugEnabled,
                    response
            );
            if (callback != null) {
                callback.onResponse(response2);
            }
        } catch (ApiException2 e) {
            throw new IllegalStateException(e.getMessage(), e);
        }

        if (Bean.getRegistryInstance() == null) {
            BeanSupport.register(new Bean[4]);
        }
        return response2;
    }

}
