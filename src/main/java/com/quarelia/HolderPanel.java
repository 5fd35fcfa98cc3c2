package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel that holds the editor of the chosen service under a service selection (dm/_legacy ServiceSelectionPanel):
 * the editor fills it, and it keeps the panel that owns it.
 */
@SuppressWarnings("serial")
public class HolderPanel extends JPanel {

	private Object owner;

	public HolderPanel(final Object owner) {
		super(new BorderLayout());
		this.owner = owner;
	}

	public void setOwner(final Object owner) {
		this.owner = owner;
	}
}
