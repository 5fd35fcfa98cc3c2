package com.quarelia;

/**
 * Run on the event thread once a {@link ViewComponent} is made: starts loading the window of its anchor,
 * which is tried again a few times while the document model does not hold it yet.
 */
class ViewUpdate implements Runnable {

	/** How many more times a window that is not there yet is looked up. */
	private static final int RETRIES = 10;

	final ViewComponent owner;
	final String editorText;

	ViewUpdate(ViewComponent owner, String editorText) {
		this.owner = owner;
		this.editorText = editorText;
	}

	@Override
	public void run() {
		owner.scheduleLoad(editorText, RETRIES);
	}
}
