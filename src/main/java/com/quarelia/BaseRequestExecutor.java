package com.quarelia;

public class BaseRequestExecutor<T>
{
    /** Whether the executor logs its requests and responses. */
    protected final boolean debugEnabled;

    /** The integration whose client sends the requests. */
    protected final IntegrationContext<?> client;

    private Object run;

    public BaseRequestExecutor(boolean debugEnabled, IntegrationContext<?> client)
    {
        this.debugEnabled = debugEnabled;
        this.client = client;
    }

    public Object run(T request, ResponseListener responseListener, DefaultBean defaultBean)
    {
        return run;
    }
}
