package com.quarelia;

public class CompletionResultFactory
{
    private CompletionResult createResult;

    public CompletionResult createResult(String text)
    {
        return createResult;
    }
}
