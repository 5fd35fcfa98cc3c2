package com.quarelia;

/**
 * The button of a list editor that opens its path chooser (the popup that {@link ViewMenuPopup} shows below it).
 */
public class ChooserButton extends StyledButton {

	final AbstractListEditor<?, ?, ?> editor;

	public ChooserButton(AbstractListEditor<?, ?, ?> editor, String text) {
		super(text);
		this.editor = editor;
	}
}
