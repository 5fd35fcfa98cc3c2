/*
 * Adjusts string values for a handler: when the view's format key names a catalog entry other than
 * CUSTOM, that entry's own value is returned, and every other case is passed to the base handler.
 */
package com.quarelia.pub;

import com.quarelia.BindingHelper;
import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;

class CustomStringResolver extends HandlerBase<String> {
    @Override
    public String prepareValue(PanelSource view, NodeRef<String> key, String value) {
        // The format key is read with a null default before the catalog lookup.
        Catalog2 catalog = Catalog2.find(BindingHelper.getString(view, ColumnSettings.formatKey, (String) null));
        if (catalog != null && catalog != Catalog2.CUSTOM) {
            return catalog.getValue();
        }
        return super.prepareValue(view, key, value);
    }

    @Override
    public String replaceValue(PanelSource view, NodeRef<String> key, String value, String oldValue) {
        if (oldValue != null && ServiceProvider.instance != null
                && !ServiceProvider.instance.getEntries(view.getSecondaryView()).containsKey(oldValue)) {
            // an old value that is no longer registered needs no extra handling
        }
        return super.replaceValue(view, key, value, oldValue);
    }
}
