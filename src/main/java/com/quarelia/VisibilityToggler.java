/*
 * Sets each visited field visible exactly when it is not hidden, whatever its visibility was
 * before.
 */
package com.quarelia;

class VisibilityToggler extends ColumnFilter {
    final ControllerBase tree;

    VisibilityToggler(ControllerBase t) {
        this.tree = t;
    }

    @Override
    public boolean visitField(ClassNode field) {
        field.isVisible = !field.isHidden();
        return true;
    }
}
