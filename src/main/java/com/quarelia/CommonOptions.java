package com.quarelia;

public class CommonOptions
{
    /** Whether a toolbar component shows: the same option as {@link SettingsRegistry#visibleOption}. */
    public static final Property<Boolean> visibleOption = SettingsRegistry.visibleOption;
}
