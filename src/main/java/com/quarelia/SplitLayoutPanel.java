/*
 * Lays out the owner's layered view beside its status label, with the label at the right edge,
 * vertically centred at its preferred size. The preferred size adds the label's width and takes
 * the taller height, or is just the layers' size when the label is hidden.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SplitLayoutPanel extends JPanel {
	final SnapshotTabField owner;
	
	SplitLayoutPanel(final SnapshotTabField owner, final LayoutManager myLayout) {
		super(myLayout);
		this.owner = owner;
	}

	/**
	 * @see javax.swing.JPanel#doLayout()
	 */
	@Override
	public void doLayout() {
		// With the label hidden, getLayers fills the whole panel; unless the tab-strip flag is
		// set, getLayersOf is still narrowed by the label's width.
		boolean isTabStripPanel = TabStripPanel.isLayoutFlag();
		final Dimension preferredSize_statusLabel = owner.getLabel().getPreferredSize();
		if (!owner.getLabel().isVisible()) {
			LayeredStatusView.getLayers(owner).setBounds(0, 0, getWidth(), getHeight());
			if (!isTabStripPanel) {
				final int i = preferredSize_statusLabel.width;
				LayeredStatusView.getLayersOf(owner).setBounds(0, 0, getWidth() - i, getHeight());
			}
		} else {
			final int i = preferredSize_statusLabel.width;
			LayeredStatusView.getLayersOf(owner).setBounds(0, 0, getWidth() - i, getHeight());
		}
		// The label is placed even when hidden; a 300x40 panel with a 60x20 label puts it at (240,
		// 10), sized 60x20.
		owner.getLabel().setBounds(getWidth()-preferredSize_statusLabel.width, (getHeight()-preferredSize_statusLabel.height)/2, preferredSize_statusLabel.width, preferredSize_statusLabel.height);
	}
	
	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		final Dimension ps_layers = LayeredStatusView.getLayersFrom(owner).getPreferredSize();
		if (!owner.getLabel().isVisible()) return ps_layers;
		final Dimension ps_s = owner.getLabel().getPreferredSize();
		return new Dimension(ps_layers.width + ps_s.width, Math.max(ps_layers.height, ps_s.height));
	}
	
}
