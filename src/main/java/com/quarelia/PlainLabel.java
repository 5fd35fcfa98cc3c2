package com.quarelia;

import javax.swing.JLabel;

/**
 * A label of plain text.
 */
public class PlainLabel extends JLabel {

	public PlainLabel() {
		super();
	}

	public PlainLabel(String text) {
		super(text);
	}
}
