package com.quarelia;

import javax.swing.JPanel;

/**
 * The content of a ColorPickerPopup: the panel that holds its colour field and its apply button, and that shows the
 * colour under the mouse as its background.
 */
class PopupContentPanel extends JPanel {

	final ColorPickerPopup owner;

	PopupContentPanel(ColorPickerPopup owner) {
		this.owner = owner;
	}
}
