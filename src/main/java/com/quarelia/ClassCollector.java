/*
 * Gathers visited class nodes into a caller-owned list: each visitClass call appends its node and
 * returns true, and the stored node field is not read here.
 */
package com.quarelia;

import java.util.List;

class ClassCollector extends AbstractVisitor {
    final ClassNode node;

    final List collected;

    ClassCollector(final ClassNode node, final List collected) {
        this.node = node;
        this.collected = collected;
    }

    @Override
    public boolean visitClass(final ClassNode node) {
        this.collected.add(node);
        return true;
    }
}
