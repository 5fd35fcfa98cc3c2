/*
 * Rejects class nodes whose name equals, ignoring case, the name of any ColumnRule in the list;
 * other nodes go to the inherited visitClass.
 */
package com.quarelia;

import java.util.List;

class DistinctNameVisitor extends AbstractVisitor {
    final ViewHandler owner;

    final List names;

    DistinctNameVisitor(final ViewHandler handler, final List names) {
        this.owner = handler;
        this.names = names;
    }

    @Override
    public boolean visitClass(final ClassNode classNode) {
        for (final Object rule : this.names) {
            // Every list element must be a ColumnRule, or this cast fails.
            if (((ColumnRule) rule).name.equalsIgnoreCase(classNode.name))
                return false;
        }
        return super.visitClass(classNode);
    }

}
