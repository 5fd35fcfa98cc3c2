/*
 * Records each visited class's name and visibility flag in the caller's insertion-ordered map,
 * leaving out hidden classes unless includeHidden is set. A repeated name keeps its first position
 * but takes the later flag.
 */
package com.quarelia;

import java.util.LinkedHashMap;

class VisibilityMapCollector extends ColumnFilter {
    final boolean includeHidden;
    final LinkedHashMap result;
    final ClassNode node;

    VisibilityMapCollector(ClassNode v, boolean b, LinkedHashMap m) {
        this.node = v;
        this.includeHidden = b;
        this.result = m;
    }

    @Override
    public boolean visitClass(ClassNode cls) {
        if (!this.includeHidden && cls.isHidden()) {
            return true;
        }
        this.result.put(cls.name, cls.isVisible);
        return true;
    }
}
