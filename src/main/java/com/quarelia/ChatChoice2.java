package com.quarelia;

public class ChatChoice2
{
}
