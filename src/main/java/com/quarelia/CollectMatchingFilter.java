/*
 * Adds to the caller's list each visited field for which find with the stored name returns
 * non-null, so the list collects every match and not just the first.
 */
package com.quarelia;

import java.util.List;

class CollectMatchingFilter extends ColumnFilter {
    final String name;
    final List matches;
    final ClassNode column;

    CollectMatchingFilter(ClassNode n, String s, List l) {
        this.column = n;
        this.name = s;
        this.matches = l;
    }

    @Override
    public boolean visitField(ClassNode f) {
        if (f.find(this.name) != null) {
            this.matches.add(f);
        }
        return true;
    }
}
