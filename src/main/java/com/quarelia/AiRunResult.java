package com.quarelia;

public class AiRunResult
{
    private int postProcessCount;

    public void postProcess()
    {
        postProcessCount++;
    }
}
