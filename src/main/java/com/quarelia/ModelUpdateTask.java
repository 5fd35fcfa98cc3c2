/*
 * Runnable that installs a message history as the pane's model when it runs.
 */
package com.quarelia;

class ModelUpdateTask
    implements Runnable {

    final MessageHistory update;
	final MessageHistoryPane pane;

    ModelUpdateTask(MessageHistoryPane pane, MessageHistory update) {
        this.pane = pane;
		this.update = update;
    }

    @Override
    public void run() {
        pane.setModel(update);
    }
}
