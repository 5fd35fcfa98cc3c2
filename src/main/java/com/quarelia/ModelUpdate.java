package com.quarelia;

/**
 * Shows the messages of a history in its pane, on the event thread (MessageHistoryPane.setModel from another thread).
 */
public class ModelUpdate implements Runnable {

	final MessageHistoryPane pane;
	final MessageHistory model;

	ModelUpdate(MessageHistoryPane pane, MessageHistory model) {
		this.pane = pane;
		this.model = model;
	}

	@Override
	public void run() {
		pane.setModel(model);
	}
}
