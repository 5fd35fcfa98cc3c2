package com.quarelia;

/**
 * Switches the word wrap of a {@link TextEditorPanel}'s text pane on or off, on the event thread: the text then wraps
 * at the width of its view, or runs on in one line per paragraph.
 */
class WordWrapTask implements Runnable {

	final TextEditorPanel panel;
	final boolean enabled;

	WordWrapTask(TextEditorPanel panel, boolean enabled) {
		this.panel = panel;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		final Callbacks callbacks = panel.getCallbacks();
		if (callbacks != null) {
			callbacks.setWrapping(enabled);
		}
	}
}
