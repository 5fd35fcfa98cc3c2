/*
 * On each action event, calls the owner's setSelected with the opposite of the button's isSelected
 * value at the time of the event.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener5 implements ActionListener {

	final SettingsSink owner;
	final StyledButton checkBox;
	
	CheckBoxListener5 (SettingsSink owner, StyledButton checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}
	
	@Override
	public void actionPerformed (ActionEvent e) {
		owner.setSelected(!checkBox.isSelected());
	}
	
}
