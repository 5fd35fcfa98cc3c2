package com.quarelia;

public class ConfigGroup
{
    /** The name of the main group of settings, where a setting shows unless it names another group. */
    public static final String MAIN = "main";
}
