package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.Bean;
import com.quarelia.util.ServiceException;

/**
 * Executor for streaming requests.
 *
 * <p>The request is handed to a {@link StreamingResponseHandler}, which receives the
 * caller's callback and tool handler; the streamed response is then wrapped in a
 * {@link ResponseResult}.
 */
public class StreamingLoader extends BaseRequestExecutor<ResponsesApiRequest> {

    /** Encoded text resources, decoded once when the class is loaded. */
    private static final String[] strings;

    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        int chunkLength = 8;
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 97;
                        break;
                    case 4:
                        key = 35;
                        break;
                    case 5:
                        key = 88;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (54 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // each following chunk is preceded by a character holding its length
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * Constructor. Asserts that the IntegrationContext's client options enable streaming mode.
     */
    public StreamingLoader(boolean debugEnabled, IntegrationContext<?> client) {
        super(debugEnabled, client);
        assert client.options.supportsStreaming == true;
    }

    /**
     * Executes the request in streaming mode and wraps the streamed response.
     *
     * @param request      the API request to execute
     * @param callback     the caller-supplied listener passed on to the stream handler
     * @param toolExecutor the handler that executes any tool calls found in the response
     * @return the wrapped response
     */
    @Override
    protected RequestMetrics doExecute(ResponsesApiRequest request, ResponseCallback callback, DefaultBean toolExecutor) throws ServiceException, RequestException, ApiException3 {
        String clientName = StreamEvents.getRequestTag();

        StreamMode streamMode = StreamMode.STREAMING_FINAL;

        assert toolExecutor != null;

        ResponseResult response;
        try {

            String apiKey = client.settings.getApiKey(client.identifier);

            StreamingResponseHandler eventHandler = new StreamingResponseHandler(super.debugEnabled, request, apiKey, callback, toolExecutor);
            DebugConfig.startStream(request.getRequest(), apiKey, this.client.settings.getServerUrl(), this.client.settings.getUserName(), this.client.settings.getPassword(), this.client.settings.getProxy(), this.client.settings.getOptions(), eventHandler, toolExecutor, debugEnabled);
            eventHandler.process(client);

            if (debugEnabled) {
                JsonValidator.addBanner(strings[1], new Color(0, 153, 255), Color.WHITE, TextSink.CONSOLE_SINK);
                JsonValidator.addJsonSection(eventHandler.response, strings[0], true);
            }

            response = new ResponseResult(
                    streamMode,
                    request,
                    apiKey,
                    super.debugEnabled,
                    eventHandler.response
            );
        } catch (ApiException2 e) {
            throw new IllegalStateException(e.getMessage(), e);
        } catch (WrappedException wrapped) {
            if (wrapped.getCause() instanceof ApiException3) {
                throw wrapApiException((ApiException3)wrapped.getCause(), this.client);
            }

            if (wrapped.getCause() instanceof ServiceException) {
                throw (ServiceException)wrapped.getCause();
            }

            if (wrapped.getCause() instanceof RequestException) {
                throw (RequestException)wrapped.getCause();
            }

            throw wrapped.unwrapRuntime();
        }

        if (clientName == null) {
            Bean.setNames(new String[2]);
        }
        return response;

    }

    /** The API error of the client's provider, told with the integration that it came from. */
    private static ApiException3 wrapApiException(ApiException3 error, IntegrationContext<?> client) {
        ApiException3 wrapped = new ApiException3(error.getStatus(), client.identifier + ": " + error.getMessage());
        wrapped.initCause(error);
        return wrapped;
    }

    /**
     * Logs a streamed event that could not be read: its event type with its raw data.
     */
    static void logRawEvent(String eventType, String data) {
        com.quarelia.util.ErrorReporter2.log(eventType, data);
    }

}
