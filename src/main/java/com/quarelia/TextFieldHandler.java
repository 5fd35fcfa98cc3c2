package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The handler of a value list's text field: a click in the field of a list with a drop-down opens its list of
 * matches, as the list's browse button does.
 */
public class TextFieldHandler extends MouseInputAdapter {

	private final RegistryItem item;

	public TextFieldHandler(RegistryItem item) {
		this.item = item;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		final JComponent editor = item.getEditorComponent();
		if (!SwingUtilities.isLeftMouseButton(e) || !(editor instanceof LookupComboBox)) {
			return;
		}
		final LookupComboBox lookup = (LookupComboBox) editor;
		if (lookup.isPopupAllowed() && !lookup.isPopupVisible()) {
			lookup.togglePopup();
		}
	}
}
