package com.quarelia;

/**
 * Tells the panel of a {@link SelectableDropDown} that its selection was reset, after a rename left the
 * selected key out of the list (the reset itself happens while the drop-down does not listen).
 */
class SelectionResetTask implements Runnable {

    final SelectableDropDown owner;

    SelectionResetTask(SelectableDropDown owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.panel.selectionChanged();
    }
}
