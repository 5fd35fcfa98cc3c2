package com.quarelia;

import javax.swing.JFrame;

/**
 * A top-level window of the program that shows a panel on its own.
 */
public class PopupFrame extends JFrame {

	public PopupFrame() {
		super();
	}

	public PopupFrame(String title) {
		super(title);
	}
}
