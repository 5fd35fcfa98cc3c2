/*
 * Refreshes the shared holder; then, if its checkbox is selected, clicks the holder's button and
 * clears the checkbox again when that click leaves pending null.
 */
package com.quarelia.standardviews;

class CheckboxClickTask
implements Runnable {
    final DispatchingActionListener listener;

    CheckboxClickTask(DispatchingActionListener dispatchingActionListener) {
        this.listener = dispatchingActionListener;
    }

    @Override
    public void run() {
        this.listener.holder.refresh();
        if (this.listener.holder.checkBox.isSelected()) {
            this.listener.holder.button.doClick();
            if (this.listener.holder.pending == null) {
                this.listener.holder.checkBox.setSelected(false);
            }
        }
    }
}
