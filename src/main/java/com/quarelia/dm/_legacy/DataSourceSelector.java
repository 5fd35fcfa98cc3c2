package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;
import com.quarelia.util.ActionException;

import java.awt.Component;

/**
 * Opens a new file data source for editing ({@link DataSourceAction}): the source is made empty and shown in its editor
 * over the host's component. (ent.actions.files.DataSourceSelector is another thing, a value editor.)
 */
class DataSourceSelector {

    static final DataSourceSelector INSTANCE = new DataSourceSelector();

    private DataSourceSelector() {
    }

    /** The title of the action: the label of the kind of source it opens. */
    String getTitle() {
        return createSource().getLabel();
    }

    FileDataSource2 createSource() {
        return new FileDataSource2();
    }

    void show(Component parent, FileDataSource2 source) {
        try {
            source.createEditor(parent);
        } catch (ActionException ex) {
            Dialogs.showError(parent, ex.getMessage());
        }
    }
}
