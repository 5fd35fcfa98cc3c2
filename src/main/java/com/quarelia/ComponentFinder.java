package com.quarelia;

import java.awt.Component;

public class ComponentFinder
{
    public static Component findAncestorWithFlag(Component component)
    {
        // the walk up the parents is ComponentFlags' (the flag is kept there)
        return ComponentFlags.findAncestorWithFlag(component);
    }
}
