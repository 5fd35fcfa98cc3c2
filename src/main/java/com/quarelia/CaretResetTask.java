/*
 * Runnable that moves the owning controller's text component caret back to position 0.
 */
package com.quarelia;

class CaretResetTask implements Runnable {

    final TextEditController owner;

    CaretResetTask(final TextEditController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
            this.owner.textComponent.setCaretPosition(0);
    }
}
