/*
 * Base for objects that add entries to a popup menu, each bound for life to the AzaleaPane given
 * at construction.
 */
package com.quarelia.standardviews.common.azalea;

import javax.swing.JPopupMenu;

public abstract class AzaleaMenuContributor {
    public AzaleaMenuContributor(AzaleaPane azaleaPane) {
        this.host = azaleaPane;
    }

    public abstract void update();

    public abstract void populateMenu(JPopupMenu jPopupMenu);

    protected final AzaleaPane host;
}
