package com.quarelia;

/**
 * The kinds of dashboard assistant: the chat assistant that edits a dashboard, and the one that
 * builds a dashboard at once from the first message.
 */
public enum AssistantKind
{
    DASHBOARD_ASSISTANT,
    INSTANT_DASHBOARD;

    /** The control-flow marker that the settings bean reads; nothing else sets it. */
    private static int[] flags;

    public static int[] getFlags()
    {
        return flags;
    }

    public static void setFlags(int[] value)
    {
        flags = value;
    }
}
