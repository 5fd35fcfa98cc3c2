/*
 * Loads a saved ViewVersion for a panel. It returns a new ViewVersion of ChartKind.DEFAULT's value
 * when the key is null, when its format-key string names no Catalog2, or when that catalog reports
 * the saved version unavailable. A null from the superclass is passed on unchanged.
 */
package com.quarelia.pub;

import com.quarelia.BindingHelper;
import com.quarelia.HandlerBase;
import com.quarelia.PanelSource;
import com.quarelia.NodeRef;

class VersionedLoader extends HandlerBase<ViewVersion> {

    /**
     * Verify that view version still exists before selecting it on load.
     */
    @Override
    public ViewVersion prepareValue(final PanelSource key, final NodeRef<ViewVersion> id, final ViewVersion current) {

        if (null == key) return new ViewVersion(ChartKind.DEFAULT.getValue());

        final String catalogId = BindingHelper.getString(key, ColumnSettings.formatKey, (String) null);
        final Catalog2 catalog = Catalog2.forId(catalogId);
        if (null == catalog) return new ViewVersion(ChartKind.DEFAULT.getValue());

        final ViewVersion saved = super.prepareValue(key, id, current);
        if (saved == null) return null;

        final boolean found = catalog.isAvailable(saved.viewVersionId, true);
        return found ? saved : new ViewVersion(ChartKind.DEFAULT.getValue());
    }
}
