package com.quarelia;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The return key of the pickers that intercept it (KeyedComboBox, the filter term list): it ends the choice as
 * a combo's own return key does.
 */
final class RefreshHelper {

	private RefreshHelper() {
	}

	/**
	 * Ends the choice in the picker: where its list is open, closes it on the item chosen; else presses the
	 * default button of the dialog that shows it.
	 */
	static void refresh(final Component owner) {
		if (owner instanceof JComboBox && ((JComboBox<?>) owner).isPopupVisible()) {
			((JComboBox<?>) owner).setPopupVisible(false);
			return;
		}
		final JRootPane root = SwingUtilities.getRootPane(owner);
		final JButton button = root == null ? null : root.getDefaultButton();
		if (button != null && button.isEnabled()) {
			button.doClick();
		}
	}
}
