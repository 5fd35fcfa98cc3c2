package com.quarelia;

import java.awt.Component;

public class ComponentVisitors
{
    /** Passes the component to the filter, and then its children while the filter accepts (see {@link ComponentUtil#visit}). */
    public static void visit(Component component, ComponentFilter filter)
    {
        ComponentUtil.visit(component, filter);
    }
}
