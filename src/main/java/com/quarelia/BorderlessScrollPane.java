/*
 * Scroll container around a view that never paints a border and shows both scroll bars only as
 * needed, whatever policy a caller passes in; the DocumentViewPanel owner is only stored.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

class BorderlessScrollPane extends ScrollableContainer {

	final DocumentViewPanel owner;

	BorderlessScrollPane(DocumentViewPanel owner, Component view) {
		super(view);
		
		this.owner = owner;
	}

	@Override
	public void setVerticalScrollBarPolicy(int verticalScrollBarPolicy) {
		// suppress setting
		
		super.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	@Override
	public void setHorizontalScrollBarPolicy(int horizontalScrollBarPolicy) {
		// suppress setting

		super.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	@Override
	public void paintBorder(Graphics g) {
		// Do not draw border
	}
}
