/*
 * A JPanel built with the caller's layout manager that keeps a reference to its PanelOwner and
 * always reports a preferred size of 100 by 75 pixels.
 */
package com.quarelia.dm._legacy;

import com.quarelia.PanelOwner;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class ThumbnailPanel extends JPanel {

	final PanelOwner bedge;

	ThumbnailPanel(PanelOwner owner, LayoutManager layoutmanager) {
		super(layoutmanager);
		bedge = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(100, 75);
	}
}
