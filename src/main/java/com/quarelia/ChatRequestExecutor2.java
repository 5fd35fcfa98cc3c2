/*
 * Builds a chat request for an integration target and runs it. createRequest picks the Responses
 * form when the target's options allow it, otherwise the Chat Completions form, and turns
 * streaming on only when both the caller and the target want it. execute prepares and validates
 * the request, then sends it either once or through a bounded retry loop. It records the timing on
 * the caller's metadata bean and wraps HTTP errors in ApiFailureException. dispatch sends each
 * attempt to one runner class, chosen by the request form, by whether the target uses
 * DummyAiProviderSettings and by streaming; execute leaves the request scope in its finally block,
 * whatever happened.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ServerController;
import com.quarelia.util.ApiFailureException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.FailureDetails;
import com.quarelia.util.ThreadUtil;

public final class ChatRequestExecutor2 extends ExceptionFactory {

    /**
     * Message texts, filled once by the static block and read by index at the failure and logging
     * sites below.
     */
    private static final String[] MESSAGES;

    /**
     * The integration whose options, settings and identifier decide how requests are built, routed
     * and described on failure.
     */
    public final IntegrationContext<?> target;

    /**
     * When true, a failed validation is rethrown without being reported first.
     */
    private final boolean quiet;

    static {
        // Fills MESSAGES from two packed blocks. Each part's length is held in the char just
        // before it, the first length being preset. Each char of a part is XORed with the block
        // mask combined with one of seven keys, chosen by its position modulo seven. The decoded
        // parts are interned and stored in order.
        String[] strings = new String[5];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char partLength = '\u001a';
        int pos = -1;
        int mask = 68;
        boolean lastBlob = false;
        if (blob.length() > 0) while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 67;
                        break;
                    case 4:
                        key = 90;
                        break;
                    case 5:
                        key = 22;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (mask ^ key));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            // Moves past the part just decoded; if the block holds more, the char found there is
            // the next part's length.
            if ((pos += partLength) < blobLength) {
                partLength = blob.charAt(pos);
                continue;
            }
            // Stops after the second block; after the first it falls through to load the second.
            if (lastBlob) {
                break;
            }
            // the remaining entries are packed in a second block with another mask
            blob = "";
            blobLength = ""
                    .length();
            partLength = '2';
            pos = -1;
            mask = 99;
            lastBlob = true;
        }
        MESSAGES = strings;
    }

    public ChatRequestExecutor2(boolean config, IntegrationContext<?> target) {
        this(config, target, false);
    }

    /**
     * config goes to the superclass and is later handed to every runner that dispatch creates.
     */
    public ChatRequestExecutor2(boolean config, IntegrationContext<?> target, boolean quiet) {
        super(config);
        this.target = target;
        this.quiet = quiet;
    }

    /**
     * Prefers the Responses form over Chat Completions. The labelled block is left only by break,
     * so reaching its end means no form was chosen and the request fails with MESSAGES[0].
     */
    public ApiRequest2 createRequest(boolean stream) throws ApiFailureException {
        Bean[] beanSettings = ProviderDefinition.getConfigs();
        ApiRequest2 request;
        selected:
        {
            if (this.target.options.supportsResponses) {
                request = new ResponsesApiRequest(this, this.target);
                if (beanSettings != null) {
                    break selected;
                }
            }
            if (this.target.options.supportsChatCompletions) {
                request = new ChatCompletionsRequest(this, this.target);
                if (beanSettings != null) {
                    break selected;
                }
            }
            throw createFailure(MESSAGES[0]);
        }
        // supportsStreaming is a Boolean that is unboxed here, so a null value throws, but only
        // when stream is true, since && stops early otherwise.
        if (stream && this.target.options.supportsStreaming.booleanValue()) {
            request.setStream(true);
        }
        return request;
    }

    /**
     * Runs the request once or with retries, as its context's retry policy says, and then stores
     * the result's timing as meta on additionalMetadata, which must not be null.
     */
    public final <CREQ extends ApiRequest2> RequestMetrics<CREQ> execute(CREQ request, ResponseCallback listener, DefaultBean additionalMetadata) throws ApiFailureException, ChatRequestExecutor2Failure {
        Bean[] beanSettings = ProviderDefinition.getConfigs();
        assert additionalMetadata != null;
        // The request is prepared before it is validated. A ValidationException2 is reported with
        // MESSAGES[4] and its message unless quiet is set, then rethrown unchanged.
        request.prepareRequest();
        try {
            request.validate();
        } catch (ValidationException2 e2) {
            if (!this.quiet) {
                String description = e2.message;
                ErrorReporter2.report(e2, MESSAGES[4] + description);
            }
            throw e2;
        }
        try {
            RequestMetrics result;
            if (request.context.retryPolicy.isEnabled()) {
                result = executeWithRetry(request, listener, additionalMetadata);
                if (beanSettings == null) {
                    result = dispatch(request, listener, additionalMetadata);
                }
            } else {
                result = dispatch(request, listener, additionalMetadata);
            }
            // The lambda below needs an effectively final copy of result.
            final RequestMetrics finalResult = result;
            additionalMetadata.withBean(task -> task.meta = ServerController.toMeta(finalResult.timing));
            return result;
        } catch (HttpError e) {
            FailureDetails details = describeFailure(e, this.target);
            throw new ApiFailureException(details, e);
        } finally {
            RequestScope.exit();
        }
    }

    /** The failure of a request that this provider can't serve as asked. */
    private ApiFailureException createFailure(String message) {
        return new ApiFailureException(message);
    }

    /**
     * Leaves the decision of which status codes may be retried to RetryUtil.
     */
    static boolean isRetryable(int statusCode) {
        return RetryUtil.isRetryableCode(statusCode);
    }

    /** What the failed request tells: the provider it went to, its status, its message and whether a retry may help. */
    static FailureDetails describeFailure(HttpError error, IntegrationContext<?> target) {
        return new FailureDetails(target.identifier, error.statusCode, error.getSummary(), isRetryable(error.statusCode));
    }

    /**
     * Tries dispatch at most three times. After the first and second failures it asks the backoff
     * for a delay, logs it, sleeps and tries again. A negative delay, or a third failure, rethrows
     * the error stamped with the attempt count and the milliseconds since the first try.
     * Cancellation is checked before each attempt and after each failure, so a cancel also cuts a
     * wait short of its retry.
     */
    private <CREQ extends ApiRequest2> RequestMetrics<CREQ> executeWithRetry(CREQ request, ResponseCallback listener, DefaultBean metadata) throws ApiFailureException, HttpError, ChatRequestExecutor2Failure {
        ExponentialBackoff backoff = new ExponentialBackoff();
        int attempts = 0;
        long startTime = System.currentTimeMillis();
        while (true) {
            Errors.checkCancelled();
            try {
                attempts++;
                return dispatch(request, listener, metadata);
            } catch (HttpError error) {
                Errors.checkCancelled();
                int delay = attempts < 3 ? backoff.computeRetryDelay(error) : -1;
                if (delay < 0) {
                    error.attempts = attempts;
                    error.elapsedMillis = System.currentTimeMillis() - startTime;
                    throw error;
                }
                String shortMessage = error.getShortMessage();
                Loggers.logger.warn(MESSAGES[2] + delay + MESSAGES[1] + shortMessage);
                ThreadUtil.sleep(delay);
            }
        }
    }

    /**
     * Each call creates a fresh runner with this executor's config and target. The runner is
     * chosen by the request's class, by whether the target's settings are DummyAiProviderSettings
     * and by whether the request streams.
     */
    private <CREQ extends ApiRequest2> RequestMetrics<CREQ> dispatch(CREQ request, ResponseCallback listener, DefaultBean metadata) throws ApiFailureException, HttpError, ChatRequestExecutor2Failure {
        Errors.checkCancelled();
        RequestScope.enter();
        if (request instanceof ChatCompletionsRequest) {
            ChatCompletionsRequest chatRequest = (ChatCompletionsRequest) request;
            if (this.target.settings instanceof DummyAiProviderSettings) {
                if (request.isStreaming()) {
                    return new ChatChunkStreamer(this.config, this.target).run(chatRequest, listener, metadata);
                }
                return new ChatSingleShotExecutor(this.config, this.target).run(chatRequest, listener, metadata);
            } else if (request.isStreaming()) {
                return new StreamingRequestHandler(this.config, this.target).run(chatRequest, listener, metadata);
            } else {
                return new SingleShotLoader(this.config, this.target).run(chatRequest, listener, metadata);
            }
        } else if (request instanceof ResponsesApiRequest) {
            ResponsesApiRequest rReq = (ResponsesApiRequest) request;
            if (this.target.settings instanceof DummyAiProviderSettings) {
                // A streaming Responses request is not served with DummyAiProviderSettings and
                // fails with MESSAGES[3].
                if (request.isStreaming()) {
                    throw createFailure(MESSAGES[3]);
                }
                return new DirectLoader(this.config, this.target).run(rReq, listener, metadata);
            } else if (request.isStreaming()) {
                return new StreamingLoader(this.config, this.target).run(rReq, listener, metadata);
            } else {
                return new ResponsesExecutor(this.config, this.target).run(rReq, listener, metadata);
            }
        } else {
            // Only the two request forms above are routed; any other ApiRequest2 subtype is an
            // illegal state.
            throw new IllegalStateException();
        }
    }
}
