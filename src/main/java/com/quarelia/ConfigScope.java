package com.quarelia;

/**
 * Where a view's overlay configurations are kept: under the view's key in the table's preferences, as
 * {@link com.quarelia.standardviews.StandardViews3#getOverlayConfigs} reads them.
 */
public class ConfigScope
{
    private final Key2 key;

    public ConfigScope(Key2 key)
    {
        this.key = key;
    }

    /** The key of the view whose configurations these are. */
    public Key2 getKey()
    {
        return key;
    }
}
