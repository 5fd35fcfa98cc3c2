/*
 * Popup controller for the given component whose createPopupMenu asks the PlotViewContextMenu
 * owner to build the menu, with hidePending set true from construction.
 */
package com.quarelia.standardviews.common;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupMenuComponent extends PopupController
{
    final PlotViewContextMenu owner;
    
    PopupMenuComponent(PlotViewContextMenu dim, JComponent jcomponent)
    {
        super(jcomponent);
        owner = dim;
        hidePending = true;
    }

    @Override
    protected JPopupMenu createPopupMenu()
    {
        return owner.buildPopupMenu();
    }
}
