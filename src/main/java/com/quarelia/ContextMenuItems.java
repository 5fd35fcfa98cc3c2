/*
 * Keeps a project registry and a component, and answers menu-filling calls with the object held in
 * its populateMenu field.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class ContextMenuItems
{
    private Object populateMenu;
    private ProjectRegistry model;
    private Component component;

    public ContextMenuItems(ProjectRegistry model, Component component)
    {
        this.model = model;
        this.component = component;
    }

    /**
     * The menu and the three flags are not read here.
     */
    public Object populateMenu(JPopupMenu jPopupMenu, boolean flag, boolean flag2, boolean flag3)
    {
        return populateMenu;
    }
}
