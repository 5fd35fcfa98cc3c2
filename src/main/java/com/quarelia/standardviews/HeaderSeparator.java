package com.quarelia.standardviews;

import com.quarelia.HeaderCell;

import java.awt.Color;
import java.awt.Graphics;

class HeaderSeparator extends HeaderCell {

	final ColumnHeaderPanel owner;

	HeaderSeparator(final ColumnHeaderPanel owner, boolean isSelected) {
		super(isSelected);
		this.owner = owner;
	}

	// Extra separator
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Don't paint a line for an empty cell
		if (this.getText().equals(""))
			return;

		// Horizontal line along the top only
		final Color separatorColour = this.owner.table.getGridColour();
		g.setColor(separatorColour);
		g.drawLine(1, 0, getWidth() - 3, 0);
	}
}
