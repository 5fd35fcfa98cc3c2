package com.quarelia;

public enum AssistantMode
{
    CHAT, AUTOMATION;
}
