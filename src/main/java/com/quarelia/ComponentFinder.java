package com.quarelia;

import java.awt.Component;
import java.awt.Container;

public class ComponentFinder
{
    private final ComponentFinderCallback callback;

    ComponentFinder(ComponentFinderCallback callback)
    {
        this.callback = callback;
    }

    /** The component of the callback's panel that has the name, or null where none has it. */
    ComponentMatch getTarget(String name)
    {
        Component found = find(callback.getRoot(), name);
        return found == null ? null : new ComponentMatch(found, null);
    }

    private static Component find(Component component, String name)
    {
        if (name.equals(component.getName()))
            return component;
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                Component found = find(child, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static Component findAncestorWithFlag(Component component)
    {
        // the walk up the parents is ComponentFlags' (the flag is kept there)
        return ComponentFlags.findAncestorWithFlag(component);
    }
}
