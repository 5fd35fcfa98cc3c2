package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ChatWindow
{
    private static final List<ChatWindow> all = new ArrayList<ChatWindow>();
    private String iconName;
    private String name;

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
}
