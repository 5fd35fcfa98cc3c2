/*
 * A Runnable that, when run, scrolls the owner's editor pane so the rectangle given at
 * construction becomes visible.
 */
package com.quarelia;

import java.awt.Rectangle;

class RectangleUpdater implements Runnable {

	final TextEditorPanel owner;
	final Rectangle r;

	RectangleUpdater(TextEditorPanel owner, Rectangle r) {
		this.owner = owner;
		this.r = r;
	}

	@Override
	public void run() {
		owner.editorPeer.pane.scrollRectToVisible(r);
	}

}
