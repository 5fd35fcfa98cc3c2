/*
 * Shows the owner only while the styled button is unselected, so selecting it hides the owner and
 * unselecting shows it again.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener2 implements ActionListener {

	final SettingsSink owner;
	final StyledButton checkBox;
	
	CheckBoxListener2 (SettingsSink owner, StyledButton checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}
	
	@Override
	public void actionPerformed (ActionEvent e) {
		owner.setVisible(!checkBox.isSelected());
	}
	
}
