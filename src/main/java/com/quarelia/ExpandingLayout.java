/*
 * Lays out an ExpandingPanel's content as a strip whose width grows with a fraction that starts at
 * 0. With no owner panel it uses the parent layout; otherwise it fits the content's preferred size
 * into the container minus the insets, scales it, places it and revalidates the panel.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

class ExpandingLayout extends DropdownArrowLayout {

	final ExpandingPanel owner;

	ExpandingLayout(ExpandingPanel owner, JComponent button, JComponent contentPane, JComponent menuPane, AbstractButton selectAsDefaultAction, AbstractButton selectAsCustomAction, int arrowSide) {
		super(button, contentPane, menuPane, selectAsDefaultAction, selectAsCustomAction, arrowSide);
		this.owner = owner;
		// A fraction of 0 keeps the strip collapsed and keeps owner.refresh() from running on the
		// first layout.
		super.fraction = 0f;
	}

	@Override
	protected void layoutComponents() {
		if (super.fraction > 0f) {
			owner.refresh();
		}
		if (owner.panel == null) {
			super.layoutComponents();
			return;
		}

		if (content == null) {
			return;
		}

		final Rectangle innerBounds= new Rectangle(container.getSize());

		final Dimension expandedSize= content.getPreferredSize();

		final Insets customButtonInsets= getInsets();

		// reduce available height for the insets
		final int availableHeight= innerBounds.height - customButtonInsets.top - customButtonInsets.bottom;

		// reduce available width for the insets
		final int availableWidth= innerBounds.width - customButtonInsets.left - customButtonInsets.right;

		final Dimension size= computeSizeWithin(expandedSize, availableWidth, availableHeight);

		placeRect(innerBounds, scaleSize(size, fraction), customButtonInsets);

		applyBounds();

		owner.panel.revalidate();

	}
}
