package com.quarelia;

public class ComponentTools
{
    private static boolean enabled;

    public static boolean isEnabled()
    {
        return enabled;
    }

    /** Enables or disables the component and everything inside it (as {@link ComponentUtil#setEnabledTree}). */
    public static void setEnabledTree(java.awt.Component component, boolean enabled)
    {
        ComponentUtil.setEnabledTree(component, enabled);
    }
}
