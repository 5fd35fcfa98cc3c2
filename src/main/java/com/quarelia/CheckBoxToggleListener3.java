/*
 * Ties a check box to a settings sink: each click makes the sink editable only while the box is
 * unchecked.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxToggleListener3 implements ActionListener
{
	final SettingsSink owner;
	final StyledButton checkBox;
	
	
	CheckBoxToggleListener3(SettingsSink owner, StyledButton checkBox)
	{
		this.owner = owner;
		this.checkBox = checkBox;
	}
	
	
	public void actionPerformed(ActionEvent ev)
	{
		this.owner.setEditable(!this.checkBox.isSelected());
	}
}
