package com.quarelia;

public class ChatCompletionResponse
{
    public Message2 message;
}
