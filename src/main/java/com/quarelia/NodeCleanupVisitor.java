package com.quarelia;

/**
 * Tidies the tab tree that is built from the legacy hierarchy: takes out the folders that are left holding no tab,
 * from the bottom up, so that a folder that only held empty folders goes too.
 */
class NodeCleanupVisitor extends AbstractVisitor {

    @Override
    public void endVisit(ClassNode node) {
        node.children.removeIf(child -> child.isGroup() && child.children.isEmpty());
    }
}
