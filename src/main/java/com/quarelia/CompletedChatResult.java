package com.quarelia;

/**
 * A chat result that is already complete: the response itself, with nothing left to stream.
 */
public class CompletedChatResult<T> extends ChatResult<T>
{
    /** The complete response. */
    public final T response;

    public CompletedChatResult(T response)
    {
        this.response = response;
    }
}
