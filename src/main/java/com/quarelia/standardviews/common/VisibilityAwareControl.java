/*
 * A toggle control whose visibility follows its context menu's owner: each refresh shows and
 * enables it only while that owner reports a visible state.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BooleanToggle;
import com.quarelia.OptionValue;
import com.quarelia.pub.SessionView;
import com.quarelia.PanelSource;

class VisibilityAwareControl extends BooleanToggle {
    final ViewContextMenu owner;

    VisibilityAwareControl(ViewContextMenu owner, OptionValue<Boolean> property, SessionView view, PanelSource source, Boolean defaultState, String subkey, String exportDir, boolean toggle)
    {
        super(property, view, source, defaultState, subkey, exportDir, toggle);
        this.owner = owner;
    }

    @Override
    public void refresh6()
    {
        // The base refresh runs first so the owner's visibility has the final say over visible and
        // enabled.
        super.refresh6();
        // show and enable only while the owner is visible
        boolean visible = this.owner.owner.isVisibleState();
        setVisible(visible);
        setEnabled(visible);
    }
}
