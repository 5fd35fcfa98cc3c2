package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.MenuElement;

/**
 * Clicks the given menu elements in order, once the menus have had time to close.
 */
class ClickPathTask implements Runnable
{
    private final List<MenuElement> elements;

    ClickPathTask(List<MenuElement> elements)
    {
        this.elements = new ArrayList<>(elements);
    }

    @Override
    public void run()
    {
        ComponentFactory.clickMenuItems(elements);
    }
}
