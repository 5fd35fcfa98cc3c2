package com.quarelia;

public class Constants2
{
    public static String defaultHint;
    public static String optionKey;
    /** The group that a plug-in's options are listed under in the options (MapViewPlugin's feature flag and scale). */
    public static final String OPTION_GROUP = "plugins";
    /** The ids of the count filters (SelectionMenu lists them only while counts are shown or the filter is on). */
    public static final String COUNT = "count";
    public static final String ROW_COUNT = "rowCount";

    /** The title of the menu of filters (SelectionMenu). */
    public static String getTitle()
    {
        return getText("Filters");
    }

    /** The message text of the key. */
    public static String getText(String text)
    {
        return com.quarelia.util.Messages.getText(text);
    }
}
