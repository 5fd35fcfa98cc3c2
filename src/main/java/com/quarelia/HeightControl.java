package com.quarelia;

import java.awt.Dimension;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Keeps a selector's pane at a fixed height while its items come and go.
 * A height of zero or less leaves the pane at the size it works out itself.
 */
public class HeightControl implements ContainerListener {

	final AbstractItemSelector owner;

	final WrapperPane host;

	final int height;

	public HeightControl(AbstractItemSelector owner, WrapperPane host, int height) {
		this.owner = owner;
		this.host = host;
		this.height = height;
		if (height > 0) {
			host.panel.addContainerListener(this);
			apply();
		}
	}

	// The width follows the items; only the height is held.
	void apply() {
		host.setPreferredSize(null);
		Dimension size = host.getPreferredSize();
		host.setPreferredSize(new Dimension(size.width, height));
		host.revalidate();
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		apply();
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
		apply();
	}
}
