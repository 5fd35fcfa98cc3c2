package com.quarelia;

public class AiResolver
{
    /** The resolver of the AI settings in force (see {@link SettingsResolver#getInstance()}). */
    public static SettingsResolver getInstance()
    {
        return SettingsResolver.getInstance();
    }
}
