/*
 * A ScrollPane that passes the given scroll-bar policies through and makes both bars with
 * ViewportScrollBar.createScrollBar, true for vertical and false for horizontal.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JScrollBar;

class PlainScrollPane extends ScrollPane {

	PlainScrollPane(Component component, int vsbPolicy, int hsbPolicy) {
		super(component, vsbPolicy, hsbPolicy);
	}
	
	@Override
	public JScrollBar createVerticalScrollBar() {
		return ViewportScrollBar.createScrollBar(true);
	}
	
	@Override
	public JScrollBar createHorizontalScrollBar() {
		return ViewportScrollBar.createScrollBar(false);
	}
}
