package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings item of a view's menu ({@link StandardViewMenu}): shows the view's options popup
 * ({@link ViewOptionsPanel}, the one its {@link ViewButton} opens) over the view.
 */
class SettingsActionListener implements ActionListener {
	final StandardViewMenu owner;

	SettingsActionListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final ViewOptionsPanel options = new ViewOptionsPanel(owner.host);
		options.refresh();
		options.buildMenu();
		options.popupMenu.show(owner.host, 0, 0);
	}
}
