/*
 * Writes a saved name-to-visibility map back onto the visited classes. A class whose saved flag
 * differs from its current one takes the saved value, the report view of the same name gets it
 * too, and the shared changed slot is set. Classes missing from the map, or already matching it,
 * are left alone.
 */
package com.quarelia;

import java.util.Map;

class VisibilityRestorer extends ColumnFilter {
    final Map visibility;
    final boolean[] changed;
    final ControllerBase tree;

    VisibilityRestorer(ControllerBase t, Map m, boolean[] b) {
        this.tree = t;
        this.visibility = m;
        this.changed = b;
    }

    @Override
    public boolean visitClass(ClassNode cls) {
        Boolean vis = (Boolean) this.visibility.get(cls.name);
        if (vis != null && !com.quarelia.util.ValueUtils.equalObjects(cls.isVisible, vis)) {
            this.changed[0] = true;
            cls.isVisible = vis;
            ReportView panel = this.tree.model.findView(cls.name);
            if (panel != null) {
                panel.LEGACY_isVisible = vis;
            }
        }
        return true;
    }
}
