package com.quarelia;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * this is a special button that renders zero size.
 */
final class ZeroSizeButton extends JButton {

	final CustomScrollBarUI scrollBarUI;

	ZeroSizeButton(CustomScrollBarUI scrollBarUI) {
		super();

		this.scrollBarUI = scrollBarUI;
	}

	/**
	 * A zero preferred size means layouts give this button no space within the scroll bar.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(0, 0);
	}

}
