/*
 * File editor tied to the shared default viewer model, whose folder editor is a FolderEditor built
 * from the inherited owner and catalog with no filter set.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractListEditor;
import com.quarelia.AbstractFileEditor;
import com.quarelia.Callback4;
import com.quarelia.NameFilter3;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;

public class ViewerPanel2 extends AbstractFileEditor<ViewerModel, SourceConfig, ViewerPanel2> {

    public ViewerPanel2(Callback4 settings, EditorFactory factory, NameFilter3[] types,
            NameFilter3 filter, boolean edit) {
        super(settings, factory, types, filter, edit);

    }

    @Override
    public ViewerModel getModel() {
        return ViewerModel.DEFAULT;
    }

    @Override
    protected AbstractListEditor createFolderEditor() {
        // Flags are read before the folder editor is built. A non-null result triggers Bean.launch
        // after construction, and the editor is returned either way.
        final int[] flags = ViewerModel.getFlags();
        final AbstractListEditor f = new FolderEditor(this, owner, catalog, null, true, null);
        if (flags != null) {
            Bean.launch(new String[2]);
        }
        return f;
    }

}
