/*
 * When the panel's combo fires, the selected NamedSetting goes to the AbstractHueFactory, and the
 * panel's settings are refreshed only if apply returns true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {

	final AbstractHueFactory selector;
	final SettingComboPanel view;

	SelectionActionListener(SettingComboPanel view, final AbstractHueFactory selector) {
		this.view = view;

		this.selector = selector;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		NamedSetting selected = (NamedSetting) view.settingCombo.getSelectedItem();
		if (selector.apply(view, selected)) {
			view.refreshSettings();
		}
	}

}
