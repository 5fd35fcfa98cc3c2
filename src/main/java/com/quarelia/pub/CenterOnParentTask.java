package com.quarelia.pub;

import com.quarelia.DialogConstants;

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
		final Rectangle bounds = DialogConstants.computeCenteredBounds(component.getParent(), component, component.getSize(), false);
		this.component.setBounds(bounds);
	}
}
