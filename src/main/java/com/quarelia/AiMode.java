package com.quarelia;

public enum AiMode
{
    CHAT;
}
