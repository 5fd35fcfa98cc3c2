package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ServiceException;

/**
 * Executor for single-shot (non-streaming) requests that are answered
 * directly through the client context.
 */
public class DirectLoader extends BaseRequestExecutor<ResponsesApiRequest>  {
    public DirectLoader(boolean debugEnabled, IntegrationContext<?> client) {
        super(debugEnabled, client);
    }

    /**
     * Executes the request as a single call, wraps the response in a
     * {@link ResponseResult} and notifies the callback.
     *
     * @param request the API request to execute
     * @param callback the caller-supplied listener notified when the response is ready, may be null
     * @param toolExecutor the handler that executes any tool calls found in the response
     * @return the wrapped response
     */
    @Override
    protected RequestMetrics doExecute(ResponsesApiRequest request, ResponseCallback callback, DefaultBean toolExecutor) throws ServiceException, RequestException, ApiException3 {
        boolean enabled = FeatureFlags.isEnabled();
        StreamMode streamMode = StreamMode.SINGLE_SHOT;
        assert !request.isStreaming();

        InputRequestBody request2 = request.getRequest();

        ResponseBody response2 = DirectRequests.fetch(client, request2);

        ResponseResult responseResult;
        try {
            responseResult = new ResponseResult(
                    streamMode,
                    request,
                    null,
                    super.debugEnabled,
                    response2
            );
            if (callback != null) {
                callback.onResponse(responseResult);
            }
        } catch (ApiException2 e) {
            throw new IllegalStateException(e.getMessage(), e);
        }

        if (Bean.getRegistryInstance() == null) {
            FeatureFlags.setEnabled(!enabled);
        }
        return responseResult;
    }

}
