package com.quarelia.bean;

import com.quarelia.LinkStyle;
import com.quarelia.PlainButton;

/**
 * A small button of a bean field editor (BeanEditorPanel.createButton), such as the edit, clear, import and
 * export buttons of an ObjectPicker.
 */
public class ToolButton extends PlainButton {

	public ToolButton(String text) {
		super(text);
	}

	/** Sets the look by the index of its LinkStyle: 0 a button, 1 a link, 2 unstyled. */
	public void setStyle(int style) {
		setStyle(LinkStyle.values()[style]);
	}
}
