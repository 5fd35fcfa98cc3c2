package com.quarelia;

public class BaseTask
{
    private int runBodyCount;

    public void runBody()
    {
        runBodyCount++;
    }
}
