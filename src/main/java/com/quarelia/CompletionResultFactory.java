package com.quarelia;

public class CompletionResultFactory
{
    /** A result that holds the given expression text (ExpressionEditorPanel loads it as the selection). */
    public CompletionResult createResult(String text)
    {
        final CompletionResult result = new CompletionResult();
        result.setExpression(text);
        return result;
    }
}
