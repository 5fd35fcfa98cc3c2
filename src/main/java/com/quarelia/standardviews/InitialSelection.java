package com.quarelia.standardviews;

/** Selects the given item in the dialog once it is shown (SelectionDialog.showDialog hands it to the event thread). */
class InitialSelection implements Runnable {
    InitialSelection(final SelectionDialog dialog, final NodeModel selectedTile) {
        this.dialog = dialog;
        this.selectedTile = selectedTile;
    }

    @Override
    public void run() {
        this.dialog.selectItem(this.selectedTile);
    }

    final SelectionDialog dialog;
    final NodeModel selectedTile;
}
