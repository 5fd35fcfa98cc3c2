/*
 * Vetoes visits to inactive nodes: visitField answers true only for class nodes whose isActive()
 * holds.
 */
package com.quarelia;

class ActiveNodeFilter extends AbstractVisitor {
    final NodeView owner;

    ActiveNodeFilter(final NodeView view) { this.owner = view; }

    @Override
    public boolean visitField(final ClassNode classVistim) {
        if (!classVistim.isActive())
            return false;
        return true;
    }
}
