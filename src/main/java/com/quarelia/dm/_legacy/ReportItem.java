/*
 * Describes one report field through its provider, key, display name, aliases string, path suffix,
 * value class and scope, alongside a set of public string constants. It implements the naming and
 * display interfaces with fixed null or -1 answers for icon, colors, tooltip, help text and
 * default index. Only the name, aliases and lookup URL therefore vary per item. A static
 * defaultLabel, shared by all items, is set to the empty string at class load while it is still
 * unset.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.NamedItem;
import com.quarelia.util.TextUtils;

import java.awt.Color;

import javax.swing.Icon;

public class ReportItem implements NamedItem3, DisplayItem
{
    public static final String USER = "User";
    public static final String SESSION = "Session";
    public static final String TRAFFIC_SOURCES = "Traffic sources";
    public static final String ADWORDS = "AdWords";
    public static final String GOAL_CONVERSIONS = "Goal conversions";
    public static final String PLATFORM_OR_DEVICE = "Platform or device";
    public static final String GEO_NETWORK = "Geo Network";
    public static final String SYSTEM = "System";
    public static final String SOCIAL_ACTIVITIES = "Social activities";
    public static final String PAGE_TRACKING = "Page tracking";
    public static final String INTERNAL_SEARCH = "Internal search";
    public static final String SITE_SPEED = "Site speed";
    public static final String APP_TRACKING = "App tracking";
    public static final String EVENT_TRACKING = "Event tracking";
    public static final String ECOMMERCE = "Ecommerce";
    public static final String SOCIAL_INTERACTIONS = "Social interactions";
    public static final String USER_TIMING = "User timing";
    public static final String EXCEPTIONS = "Exceptions";
    public static final String CONTENT_EXPERIMENTS = "Content experiments";
    public static final String CUSTOM_VARIABLES = "Custom variables or columns";
    public static final String TIME = "Time";
    public static final String AUDIENCE = "Audience";
    public static final String ADSENSE = "Adsense";

    public final ItemType provider;
    public final String key;
    public final String name;
    public final String aliases;
    public final String pathSuffix;
    public final Class type;
    public final ItemScope scope;

    public ReportItem(ItemType provider, String key, String name, String aliases, String pathSuffix, Class type)
    {
        this(provider, key, name, aliases, pathSuffix, type, ItemScope.DEFAULT);
    }

    /**
     * The six-argument constructor delegates here with ItemScope.DEFAULT.
     */
    public ReportItem(ItemType provider, String key, String name, String aliases, String pathSuffix, Class type, ItemScope scope)
    {
        this.provider = provider;
        this.key = key;
        this.name = name;
        this.aliases = aliases;
        this.pathSuffix = pathSuffix;
        this.type = type;
        this.scope = scope;
    }

    @Override
    public String[] getNames()
    {
        // The whole aliases string is returned as one name and is not split.
        return new String[] {aliases};
    }

    @Override
    public String getHelpText()
    {
        return null;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getLookupUrl()
    {
        // The URL is built on each call from the display name and the path suffix.
        return TextUtils.join(getName(), pathSuffix);
    }

    @Override
    public Icon getIcon()
    {
        return null;
    }

    @Override
    public Color getColor()
    {
        return null;
    }

    @Override
    public Color getTextColor()
    {
        return null;
    }

    @Override
    public int getDefaultIndex()
    {
        // This is fixed at -1 for every item.
        return -1;
    }

    @Override
    public String getTooltip()
    {
        return null;
    }

    @Override
    public String toString()
    {
        // Returns the display name, so renderers that use toString show it.
        return name;
    }

    private static String defaultLabel;
    static
    {
        // At class load the field is still null, so it starts as the empty string instead.
        if (ReportItem.getDefaultLabel() == null)
        {
            ReportItem.setDefaultLabel("");
        }
    }

    /**
     * Replaces the one label shared by all items.
     */
    public static void setDefaultLabel(String defaultLabel)
    {
        ReportItem.defaultLabel = defaultLabel;
    }

    public static String getDefaultLabel()
    {
        return defaultLabel;
    }

}
