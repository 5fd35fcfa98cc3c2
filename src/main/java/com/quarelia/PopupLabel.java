package com.quarelia;

/**
 * A label that shows a text worked out when it is shown, such as the tool tip of another component.
 */
public abstract class PopupLabel extends RichLabel {

	protected PopupLabel(String text) {
		super(text);
	}
}
