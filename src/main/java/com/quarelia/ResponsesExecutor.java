package com.quarelia;

/**
 * Executor for single-shot (non-streaming) responses requests sent through the integration's client:
 * the whole response arrives in one call and is wrapped in a {@link ResponseResult}.
 */
public class ResponsesExecutor extends BaseRequestExecutor<ResponsesApiRequest> {
    public ResponsesExecutor(boolean debugEnabled, IntegrationContext<?> client) {
        super(debugEnabled, client);
    }

    /**
     * Sends the request as one call, wraps the response in a {@link ResponseResult} and notifies the callback.
     */
    @Override
    protected RequestMetrics doExecute(ResponsesApiRequest request, ResponseCallback callback, DefaultBean toolExecutor) throws RequestException {
        StreamMode streamMode = StreamMode.SINGLE_SHOT;
        assert !request.isStreaming();

        InputRequestBody request2 = request.getRequest();

        String apiKey = client.settings.getApiKey(client.identifier);

        ResponseBody response = DebugConfig.execute(client.settings, apiKey, request2, toolExecutor, TextSink.forFlag(super.debugEnabled));

        ResponseResult result;
        try {
            result = new ResponseResult(
                    streamMode,
                    request,
                    apiKey,
                    super.debugEnabled,
                    response
            );
            if (callback != null) {
                callback.onResponse(result);
            }
        } catch (ApiException2 e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return result;
    }
}
