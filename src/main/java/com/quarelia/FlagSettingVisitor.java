/*
 * Records whether any inner class was visited: visitInnerClass sets hasInner[0] to true, and the
 * one-element array lets the caller read the flag afterwards.
 */
package com.quarelia;

class FlagSettingVisitor extends AbstractVisitor {

	final ClassNode node;
    final Boolean[] hasInner;
    
    FlagSettingVisitor(final ClassNode node, final Boolean[] hasInner) {
        this.node = node;
        this.hasInner = hasInner;
    }

    
    
    @Override
    public boolean visitInnerClass(final ClassNode startNode) {
        hasInner[0] = true;
        return true;
    }
}
