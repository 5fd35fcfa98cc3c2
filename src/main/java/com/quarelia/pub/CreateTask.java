package com.quarelia.pub;

import com.quarelia.util.WrappedException;

/**
 * Opens a newly built table as the document of the window that the canvas size dialog belongs to (the job that
 * {@link CanvasSizeDialog#runUndoable(EditorFactory)} runs).
 */
class CreateTask implements Runnable {

	final CanvasSizeDialog owner;
	final EditorFactory canvas;

	CreateTask(final CanvasSizeDialog owner, final EditorFactory canvas) {
		this.owner = owner;
		this.canvas = canvas;
	}

	@Override
	public void run() {
		try {
			this.owner.owner.mainPanel.openSession(this.canvas, null);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new WrappedException(e);
		}
	}
}
