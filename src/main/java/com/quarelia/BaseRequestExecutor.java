package com.quarelia;

public class BaseRequestExecutor<T>
{
    private Object run;

    public Object run(ChatCompletionsRequest chatCompletionsRequest, ResponseListener responseListener, DefaultBean defaultBean)
    {
        return run;
    }
}
