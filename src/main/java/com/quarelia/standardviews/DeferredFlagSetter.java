/*
 * Runnable that marks the given editor as warned, then has it confirm and apply its value, in that
 * order.
 */
package com.quarelia.standardviews;

class DeferredFlagSetter implements Runnable {

    final ValidatedCellEditor target;

    DeferredFlagSetter(ValidatedCellEditor editor) {
        this.target = editor;
    }

    @Override
    public void run() {
        target.warned = true;
        target.confirmAndApply();
    }
}
