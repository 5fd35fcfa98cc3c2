/*
 * Visitor that stores the first node whose names contain the search text in slot 0 of an array the
 * caller supplies, so the caller can read the result after the walk.
 */
package com.quarelia.pub;

import com.quarelia.AbstractVisitor;
import com.quarelia.ClassNode;

/**
 * Visitor that records the first node whose names contain the search text.
 */
class MatchingFilter extends AbstractVisitor {

    final String searchText;
    final ClassNode[] matches;
    final AppContext2 owner;

    MatchingFilter(AppContext2 owner, String searchText, ClassNode[] matches) {
        this.owner = owner;
        this.searchText = searchText;
        this.matches = matches;
    }

    @Override
    public boolean visitField(ClassNode node) {
        if (node.getNames().contains(searchText)) {
            matches[0] = node;
        }
        return super.visitField(node);
    }

    @Override
    public boolean accept() {
        // Once a match is stored, this returns false instead of deferring to the base visitor.
        if (matches[0] != null) {
            return false;
        }
        return super.accept();
    }
}
