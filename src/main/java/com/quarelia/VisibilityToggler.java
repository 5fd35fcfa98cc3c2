package com.quarelia;

class VisibilityToggler extends ColumnFilter {
    final TabTreeManager tree;

    VisibilityToggler(TabTreeManager t) {
        this.tree = t;
    }

    @Override
    public boolean visitField(ClassNode field) {
        field.isVisible = !field.isHidden();
        return true;
    }
}
