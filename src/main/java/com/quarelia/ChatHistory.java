package com.quarelia;

public class ChatHistory
{
}
