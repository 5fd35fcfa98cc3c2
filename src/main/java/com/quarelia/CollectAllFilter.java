/*
 * Adds each field the walk visits to the caller's list, in visit order, and returns true after
 * every one.
 */
package com.quarelia;

import java.util.List;

class CollectAllFilter extends ColumnFilter {
    final List result;
    final ClassNode column;

    CollectAllFilter(ClassNode v, List l) {
        this.column = v;
        this.result = l;
    }

    @Override
    public boolean visitField(ClassNode field) {
        this.result.add(field);
        return true;
    }
}
