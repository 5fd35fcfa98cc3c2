/*
 * Holds a window's texts and an ordered prompt list, with one static list of instances.
 * createFilter builds a named FilterGroup2 from a list of values.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ChatWindow
{
    /**
     * One static list for every caller; getAll returns this list object itself, so callers who
     * change it change the shared list.
     */
    private static final List<ChatWindow> all = new ArrayList<ChatWindow>();
    private String iconName;
    private String name;
    private String baseText;
    private String note;
    private String linkUrl;
    private final List<String> prompts = new ArrayList<String>();

    public static List<ChatWindow> getAll()
    {
        return all;
    }

    public String getIconName()
    {
        return iconName;
    }

    public String getName()
    {
        return name;
    }

    public String getBaseText()
    {
        return baseText;
    }

    public String getNote()
    {
        return note;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    /** The prompts of the values that the filter text takes, in order. */
    public List<String> getPrompts()
    {
        return prompts;
    }

    /** Creates the filter group named by its text, holding the chosen values. */
    public FilterGroup2 createFilter(String text, List values)
    {
        FilterGroup2 group = new FilterGroup2();
        group.setName(text);
        // values is a raw List, so each element is read as Object and turned to text with
        // toString.
        for (Object value : values)
        {
            // Nulls are skipped, so a list of only nulls gives a named group with no children.
            if (value != null)
                group.addChild(new StringValue(value.toString()));
        }
        return group;
    }
}
