/*
 * Adds each visited class that is visible and not a group to the caller's list; both branches of
 * visitClass return true.
 */
package com.quarelia;

import java.util.List;

class VisibleCollector extends ColumnFilter {
    final List result;
    final SnapshotTabs tabs;

    VisibleCollector(SnapshotTabs r, List l) {
        this.tabs = r;
        this.result = l;
    }

    @Override
    public boolean visitClass(ClassNode cls) {
        if (!cls.isGroup() && cls.isVisible) {
            this.result.add(cls);
            return true;
        }
        return true;
    }
}
