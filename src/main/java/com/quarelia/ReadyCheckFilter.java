/*
 * Sets the shared failure slot once any visited field is not ready, after which accept reports
 * false. Each field still goes through the base visitField.
 */
package com.quarelia;

class ReadyCheckFilter extends ColumnFilter {
    final ColumnChecker owner;
    final boolean[] failed;

    ReadyCheckFilter(ColumnChecker checker, boolean[] b) {
        this.owner = checker;
        this.failed = b;
    }

    @Override
    public boolean visitField(ClassNode field) {
        if (!field.isReady()) {
            this.failed[0] = true;
        }
        return super.visitField(field);
    }

    @Override
    public boolean accept() {
        return !this.failed[0];
    }
}
