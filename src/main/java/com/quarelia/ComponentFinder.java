package com.quarelia;

import java.awt.Component;

public class ComponentFinder
{
    private static Component findAncestorWithFlag;

    public static Component findAncestorWithFlag(Component component)
    {
        return findAncestorWithFlag;
    }
}
