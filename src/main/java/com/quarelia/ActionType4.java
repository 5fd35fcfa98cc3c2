package com.quarelia;

public class ActionType4
{
    public static float type;

    /**
     * The entry of the language menu that stands for "no language chosen" (ProxyLanguageMenu): the language detected
     * on this machine, which holds while the document stores none.
     */
    public static String getDefault()
    {
        return ProxyConfig.getDetectedValue();
    }

    /** The label of the {@link #getDefault()} entry: the detected language itself, as the menu shows it. */
    public static String getLabel()
    {
        return getDefault();
    }
}
