package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;
import com.quarelia.util.ActionException;

import java.awt.Component;

/**
 * Opens a new file search for editing ({@link DataQuery}): the search is made empty and shown in its editor over the
 * host's component.
 */
class RemoteQuerySelector {

    static final RemoteQuerySelector INSTANCE = new RemoteQuerySelector();

    private RemoteQuerySelector() {
    }

    FileSearch createSearch() {
        return new FileSearch();
    }

    void show(Component parent, FileSearch search) {
        try {
            search.createEditor(parent);
        } catch (ActionException ex) {
            Dialogs.showError(parent, ex.getMessage());
        }
    }
}
