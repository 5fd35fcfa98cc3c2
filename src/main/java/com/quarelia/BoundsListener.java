/*
 * Watches a component and runs a callback when it starts or stops showing, or when its rectangle
 * within its window changes. onEvent passes each event to checkBounds, which compares against
 * wasShowing and lastBounds kept from the previous call.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.quarelia.util.ValueUtils;

class BoundsListener extends DeferredHierarchyListener {
	
	boolean wasShowing = false;
	private Rectangle lastBounds = null;
	final Runnable callback;
	final IndexConverter component;
	
	BoundsListener(IndexConverter component, Runnable callback) {
		this.component = component;
		this.callback = callback;
	}
	
	@Override
	public void onEvent() {
		checkBounds();
	}
	
	private void checkBounds() {

		boolean fire = false;
		
		// Catch a state change
		if (component.isShowing()!=wasShowing) {
			wasShowing = !wasShowing;
			fire = true;
		}

		Window w = WindowPositioner.getWindowOf(component);  // null when not inside a window
		// Outside a window only a showing change fires, and lastBounds is left as it was.
		if (w==null) {
			if (fire)
				callback.run();
			return;
		}
		Rectangle bounds = SwingUtilities.convertRectangle(component, new Rectangle(component.getSize()), w);
		if (!ValueUtils.equalObjects(lastBounds, bounds)) {
			lastBounds = bounds;
			fire = true;
		}

		// Trigger action
		if (fire) {
			callback.run();
		}
	}

}
