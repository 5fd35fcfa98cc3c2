package com.quarelia;

public class AiRunResult
{
    private Object newAiCall;
    private int postProcessCount;

    public Object newAiCall()
    {
        return newAiCall;
    }

    public void postProcess()
    {
        postProcessCount++;
    }
}
