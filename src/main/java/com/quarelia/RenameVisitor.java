/*
 * Visitor that renames each visited class whose name equals oldName to newName, returning true so
 * the visit carries on.
 */
package com.quarelia;

class RenameVisitor extends AbstractVisitor {

    final String oldName;
    final String newName;
    final ControllerBase mapper;

    RenameVisitor(ControllerBase mapper, String oldName, String newName) {
        this.mapper = mapper;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
	public boolean visitClass(ClassNode node) {
        // Calls equals on node.name, so that field must not be null.
        if (node.name.equals(this.oldName)) {
            node.name = this.newName;
        }
        return true;
    }
}
