package com.quarelia.pub;

/**
 * The idle-time job of {@link FileChooserDialogs}: creates its file chooser ahead of the first dialog, so that the
 * dialog opens without the chooser's start-up delay.
 */
class ChooserInitTask implements Runnable {

    final FileChooserDialogs dialogs;

    ChooserInitTask(FileChooserDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void run() {
        dialogs.getChooser();
    }
}
