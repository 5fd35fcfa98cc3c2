/*
 * Swing panel whose painting is handed entirely to the toolbar held in the owning
 * ItemDetailsView's layout state.
 */
package com.quarelia.standardviews;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class DetailsPanel extends JPanel {

	final ItemDetailsView owner;

	DetailsPanel(final ItemDetailsView owner, final LayoutManager manager) {
		super(manager);
		this.owner = owner;
	}

	@Override
	public void paintComponent(final Graphics g) {
		owner.layoutState.toolbar.paint(g);
	}

}
