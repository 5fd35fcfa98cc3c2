/*
 * A scroll pane whose preferred size is kept between 600 and 800 pixels wide and between 300 and
 * 800 high, and which reports that same size as its minimum.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

class BoundedScrollPane extends ScrollPaneWithFont {

	BoundedScrollPane(Component view) {
		super(view);
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Lower bounds are applied before upper ones, so a 1000×100 request becomes 800×300.
		size.width = Math.max(size.width, 600);
		size.height = Math.max(size.height, 300);
		size.width = Math.min(size.width, 800);
		size.height = Math.min(size.height, 800);
		return size;
	}
	
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
