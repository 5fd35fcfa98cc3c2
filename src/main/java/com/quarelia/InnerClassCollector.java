/*
 * Collects each visited inner class node into the caller's list and returns true; the stored node
 * field is not read here.
 */
package com.quarelia;

import java.util.List;

class InnerClassCollector extends AbstractVisitor {
    final ClassNode node;

    final List collected;

    InnerClassCollector(final ClassNode node, final List collected) {
        this.node = node;
        this.collected = collected;
    }

    @Override
    public boolean visitInnerClass(final ClassNode child) {
        this.collected.add(child);
        return true;
    }
}
