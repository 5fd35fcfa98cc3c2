/*
 * Runnable that scrolls the owning window's view to its top-left corner, and does nothing when the
 * view is null.
 */
package com.quarelia;

import java.awt.Rectangle;

class ScrollToVisibleTask2 implements Runnable {
	final CloseWindowTask owner;

	ScrollToVisibleTask2(CloseWindowTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.window.view != null) {
			owner.window.view.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
		}
	}
}
