/*
 * Sets the caller's shared flag slot to true once any visited field is not resolved; resolved
 * fields leave the slot as it was.
 */
package com.quarelia;

class HiddenTracker extends ColumnFilter {
    final Boolean[] flags;
    final ClassNode column;

    HiddenTracker(ClassNode v, Boolean[] b) {
        this.column = v;
        this.flags = b;
    }

    @Override
    public boolean visitField(ClassNode field) {
        if (ClassNode.isResolved(field)) {
            return true;
        }
        this.flags[0] = true;
        return true;
    }
}
