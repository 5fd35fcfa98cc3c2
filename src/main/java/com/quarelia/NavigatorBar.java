package com.quarelia;

import javax.swing.JPanel;

/**
 * The bar that steps through the rows of a details view; the view places it above or below its content.
 */
public class NavigatorBar extends JPanel {

	private static final long serialVersionUID = 1L;

	private boolean atTop;

	private String placement;

	public boolean isAtTop() {
		return this.atTop;
	}

	public void setAtTop(boolean atTop) {
		this.atTop = atTop;
	}

	/** Notes the place in its parent's layout that the bar was added at. */
	public void setPlacement(String placement) {
		this.placement = placement;
	}
}
