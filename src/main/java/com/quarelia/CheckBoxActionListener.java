/*
 * Copies the check box's selection into the option, which it casts to BooleanSetting, then has the
 * panel's updater apply that option from SearchFormUpdater.stateTop with the flag set to true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxActionListener implements ActionListener {
	final ListOption option;
	final JCheckBox checkBox;
	final ChoicePanel panel;
	CheckBoxActionListener(ChoicePanel panel, ListOption option, JCheckBox checkBox) {
		this.panel = panel;
		this.option = option;
		this.checkBox = checkBox;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		((BooleanSetting) option).currentValue = checkBox.isSelected();
		panel.updater.apply(option, SearchFormUpdater.stateTop, true);
	}
}
