/*
 * When run, asks WindowPositioner for bounds near the component's parent and applies them. This
 * lets the repositioning be handed off as a Runnable.
 */
package com.quarelia.pub;

import com.quarelia.DialogConstants;
import com.quarelia.WindowPositioner;

import java.awt.Rectangle;

class CenterOnParentTask implements Runnable {
	
	final ResizeWatcher owner;
	final DialogConstants component;
	
	CenterOnParentTask(final ResizeWatcher owner, final DialogConstants component) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void run() {
		final Rectangle bounds = WindowPositioner.computeBoundsNear(component.getParent(), component);
		this.component.setBounds(bounds);
	}
}
