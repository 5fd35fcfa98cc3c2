/*
 * Feeds an ErrorLogMenu from a ViewMenu: the application component, its table as settings, and an
 * exception snapshot for the menu's view.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.ExceptionSnapshot;
import com.quarelia.ErrorLogMenu;

import java.awt.Component;

class DialogContext extends ErrorLogMenu {
    final ViewMenu owner;


    DialogContext(ViewMenu owner) {
        this.owner = owner;
    }

    @Override
    protected ExceptionSnapshot getUpdateInfo() {
        // Returns null for an unmodified view; otherwise the snapshot comes from the view
        // tracker's entry for the menu's model and viewIndex.
        if (!owner.model.getView(owner.viewIndex).isModified())
            return null;
        else
            return getSettings().getViewTracker().lookup(owner.model, owner.viewIndex).getSnapshot();
    }

    @Override
    protected Component getComponent() {
        return owner.app;
    }

    @Override
    public DataTable2 getSettings() {
        return owner.app.getTable();
    }
}
