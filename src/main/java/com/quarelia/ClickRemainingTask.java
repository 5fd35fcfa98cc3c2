package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.MenuElement;

/**
 * Clicks the rest of a menu path, after the menu that was clicked last has opened.
 */
class ClickRemainingTask implements Runnable
{
    private final List<MenuElement> elements;

    ClickRemainingTask(List<MenuElement> elements)
    {
        this.elements = new ArrayList<>(elements);
    }

    @Override
    public void run()
    {
        ComponentFactory.clickMenuItems(elements);
    }
}
