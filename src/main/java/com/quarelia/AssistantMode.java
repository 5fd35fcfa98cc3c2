package com.quarelia;

public enum AssistantMode
{
    CHAT, AUTOMATION;

    /** Whether this mode may be used: automation runs through the platform hooks, so only where they are on. */
    public boolean isAllowed()
    {
        return this != AUTOMATION || PlatformSettings.ENABLED;
    }
}
