package com.quarelia;

/**
 * A text label that acts as a link: it is underlined while the mouse is over it.
 */
public class LinkLabel extends TextLabel {

	public LinkLabel(String text) {
		super(text);
	}
}
