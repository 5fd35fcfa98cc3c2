package com.quarelia;

/**
 * A button of a view's options toolbar (the info button, the preview chooser and the mode drop-down of
 * ViewOptionsPanel). Subclasses that hold more parts build them in initialize().
 */
public class ToolButton extends PlainButton {

	public ToolButton() {
		super();
	}

	public ToolButton(String text) {
		super(text);
	}

	/** Gives the button the flat toolbar look, sized to its content. */
	public void initialize() {
		applyFlatStyle();
		setAutoSized(true);
	}
}
