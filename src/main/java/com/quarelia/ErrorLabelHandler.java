package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import com.quarelia.util.MessageDialogs;

/**
 * The handler of a value list's error label: a click on the label shows the error that its tool tip describes.
 */
public class ErrorLabelHandler extends MouseInputAdapter {

	private final RegistryItem item;

	public ErrorLabelHandler(RegistryItem item) {
		this.item = item;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		final BaseLabel label = item.getErrorLabel();
		if (!label.isVisible() || label.getToolTipText() == null) {
			return;
		}
		MessageDialogs.showMessageChecked(label, label.getText(), label.getToolTipText());
	}
}
