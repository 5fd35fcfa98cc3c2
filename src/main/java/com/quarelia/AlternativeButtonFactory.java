package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Makes the radio button of one alternative of a project, as the full-screen menu shows it where the project has
 * only that one ({@link TunnelControls#createMenu}).
 */
final class AlternativeButtonFactory {

	private AlternativeButtonFactory() {
	}

	/**
	 * The button of the alternative, with the icon (null for none), selected as given and enabled as given; choosing it
	 * makes it the project's alternative ({@link Constants#ALTERNATIVE}), as the menu's choices of several do.
	 */
	static JRadioButton create(final String alternative, Icon icon, boolean selected, final DataTable2 project, boolean enabled) {
		final JRadioButton button = new JRadioButton(alternative, icon, selected);
		button.setEnabled(enabled);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Constants.ALTERNATIVE.setString(project, ItemRegistry4.ITEM_E.theme, alternative);
			}
		});
		return button;
	}
}
