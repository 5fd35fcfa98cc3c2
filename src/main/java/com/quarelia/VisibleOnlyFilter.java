/*
 * visitClass returns false for a class that is not visible and true for every visible one.
 */
package com.quarelia;

class VisibleOnlyFilter extends ColumnFilter {
    final ProjectRegistry handler;

    VisibleOnlyFilter(ProjectRegistry h) {
        this.handler = h;
    }

    @Override
    public boolean visitClass(ClassNode cls) {
        if (!cls.isVisible) {
            return false;
        }
        return true;
    }
}
