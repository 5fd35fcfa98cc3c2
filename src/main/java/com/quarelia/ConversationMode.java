package com.quarelia;

public enum ConversationMode
{
    CHAT;
}
