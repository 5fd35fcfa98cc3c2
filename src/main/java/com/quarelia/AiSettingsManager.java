package com.quarelia;

public class AiSettingsManager
{
    /** The resolver of the AI settings in force (see {@link SettingsResolver#getInstance()}). */
    public static SettingsResolver getInstance()
    {
        return SettingsResolver.getInstance();
    }
}
