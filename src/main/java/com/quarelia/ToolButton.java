package com.quarelia;

/**
 * A button of a view's options toolbar (the info button, the preview chooser and the mode drop-down of
 * standardviews.ViewOptionsPanel): a menu button whose popup opens from the toolbar (PopupButton and its drop-downs).
 */
public class ToolButton extends MenuBase {

	public ToolButton() {
		super();
	}

	public ToolButton(String text) {
		super(text);
	}

	/** Makes the button's popup menu ready before the button first shows. */
	public void initialize() {
		getPopupMenu();
	}
}
