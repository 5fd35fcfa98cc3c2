package com.quarelia;

public class ChatCompletionsConverter
{
}
