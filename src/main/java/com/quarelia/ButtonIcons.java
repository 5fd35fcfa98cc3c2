package com.quarelia;

public class ButtonIcons
{
    public static final Object CANCEL = new Object();
    public static final Object OK = new Object();

    /** The icon of the given name (as the icon loader finds it). */
    public static javax.swing.Icon getIcon(String name)
    {
        return com.quarelia.util.IconLoader.getIcon(name);
    }
}
