/*
 * File editor tied to the shared default stream provider, whose folder editor is a
 * CatalogFolderEditor built from the inherited owner and catalog, following the same construction
 * steps as the viewer panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractListEditor;
import com.quarelia.AbstractFileEditor;
import com.quarelia.Callback4;
import com.quarelia.NameFilter3;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;

public class ViewerPanel3 extends AbstractFileEditor<StreamProvider, FilterSettings, ViewerPanel3> {

    public ViewerPanel3(Callback4 settings, EditorFactory factory, NameFilter3[] types,
            NameFilter3 filter, boolean edit) {
        super(settings, factory, types, filter, edit);

    }

    @Override
    public StreamProvider getModel() {
        return StreamProvider.DEFAULT;
    }

    @Override
    protected AbstractListEditor createFolderEditor() {
        // Flags are read first. Only a non-null flags array leads to Bean.launch with a
        // four-element array, after the folder editor exists, and the editor is returned in both
        // cases.
        final int[] flags = StreamProvider.getFlags();
        final AbstractListEditor f = new CatalogFolderEditor(this, owner, catalog, null, true, null);
        if (flags != null) {
            Bean.launch(new String[4]);
        }
        return f;
    }
}
