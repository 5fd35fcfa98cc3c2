package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * The shortcut button of a {@link KeySettingsPanel} whose table has keys: it removes the keys of the table's
 * rows ({@link KeySettingsPanel#apply()}, which asks first), and once they are gone hides the explanation of
 * the keys and the shortcut itself.
 */
class ShortcutButtonListener implements ActionListener {

	final KeySettingsPanel owner;
	final JComponent explanation;
	final JComponent shortcutPanel;

	ShortcutButtonListener(KeySettingsPanel owner, JComponent explanation, JComponent shortcutPanel) {
		this.owner = owner;
		this.explanation = explanation;
		this.shortcutPanel = shortcutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.apply()) {
			explanation.setVisible(false);
			shortcutPanel.setVisible(false);
			owner.revalidate();
			owner.repaint();
		}
	}
}
