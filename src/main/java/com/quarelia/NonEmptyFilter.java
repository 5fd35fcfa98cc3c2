/*
 * Returns false for a field with no children and defers to the base visitField for every other
 * field.
 */
package com.quarelia;

class NonEmptyFilter extends ColumnFilter {
    final ProjectRegistry owner;

    NonEmptyFilter(ProjectRegistry h) {
        this.owner = h;
    }

    @Override
    public boolean visitField(ClassNode field) {
        if (field.children.isEmpty()) {
            return false;
        }
        return super.visitField(field);
    }
}
