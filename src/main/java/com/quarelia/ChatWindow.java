package com.quarelia;

import javax.swing.Icon;

public class ChatWindow
{
    private static Object all;
    private Icon iconName;
    private String name;

    public static Object getAll()
    {
        return all;
    }

    public Icon getIconName()
    {
        return iconName;
    }

    public String getName()
    {
        return name;
    }
}
