package com.quarelia;

public class ChatRequestExecutor2Failure
{
}
