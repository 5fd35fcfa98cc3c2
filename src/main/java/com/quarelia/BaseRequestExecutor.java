package com.quarelia;

/**
 * Sends one kind of model request T through the integration's client and hands each response to the caller's
 * callback; the subclasses carry out the request in {@link #doExecute}.
 */
public abstract class BaseRequestExecutor<T>
{
    /** Whether the executor logs its requests and responses. */
    protected final boolean debugEnabled;

    /** The integration whose client sends the requests. */
    protected final IntegrationContext<?> client;

    public BaseRequestExecutor(boolean debugEnabled, IntegrationContext<?> client)
    {
        this.debugEnabled = debugEnabled;
        this.client = client;
    }

    /**
     * Carries out the request and answers its final response. A request or stream that fails otherwise than over
     * HTTP fails the chat request for good.
     */
    public RequestMetrics run(T request, ResponseCallback callback, DefaultBean defaults)
        throws ChatRequestExecutor2Failure, HttpError
    {
        try
        {
            return doExecute(request, callback, defaults);
        }
        catch (RequestException | StreamingException e)
        {
            final ChatRequestExecutor2Failure failure = new ChatRequestExecutor2Failure(e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }

    /**
     * Sends the request, tells the callback (where there is one) of each response, and answers the final one.
     */
    protected abstract RequestMetrics doExecute(T request, ResponseCallback callback, DefaultBean defaults)
        throws RequestException, ChatRequestExecutor2Failure, HttpError, StreamingException;
}
