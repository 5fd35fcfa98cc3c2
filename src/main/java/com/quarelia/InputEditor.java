package com.quarelia;

import javax.swing.JPanel;

/**
 * The editor that a toggle panel (dm/_legacy BaseTogglePanel) places in its toolbar: the part of the settings
 * that is edited there, e.g. a connection. The panel hands it itself as owner and the toolbar it sits in.
 */
@SuppressWarnings("serial")
public abstract class InputEditor extends JPanel {

	private Object owner;
	private DetailBuilder toolbar;

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public Object getOwner() {
		return owner;
	}

	public void setToolbar(DetailBuilder toolbar) {
		this.toolbar = toolbar;
	}

	public DetailBuilder getToolbar() {
		return toolbar;
	}
}
