package com.quarelia.pub;

import javax.swing.JLabel;

/**
 * The heading of a {@link WelcomeScreen}: the product title and the subtitle, which the screen styles and places.
 */
class WelcomeScreenLabel extends JLabel {

	final WelcomeScreen screen;

	WelcomeScreenLabel(WelcomeScreen screen, String text) {
		super(text);
		this.screen = screen;
	}
}
