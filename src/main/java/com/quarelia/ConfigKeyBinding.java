package com.quarelia;

/** The keys of a cycling configuration as they apply under a theme (CyclingController): the two it is made of. */
public class ConfigKeyBinding
{
    final Config config;
    final Theme theme;

    public ConfigKeyBinding(Config config, Theme theme)
    {
        this.config = config;
        this.theme = theme;
    }
}
