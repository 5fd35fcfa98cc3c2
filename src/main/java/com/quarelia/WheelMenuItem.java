package com.quarelia;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Menu item that keeps mouse wheel events from scrolling the menu behind it.
 */
public class WheelMenuItem extends TextButton {

	public WheelMenuItem() {
		super();
	}

	public WheelMenuItem(Icon i) {
		super(i);
	}

	public WheelMenuItem(Action a) {
		super(a);
	}

	public WheelMenuItem(String text) {
		super(text);
	}

	public WheelMenuItem(String text, Icon i) {
		super(text, i);
	}
}
