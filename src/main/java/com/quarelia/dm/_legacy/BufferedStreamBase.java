/*
 * Acts as a check that beeps and outlines the field in dark red when the value passes the test
 * below, returning whether that happened.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.IValidatedTextField;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

class BufferedStreamBase extends BaseAction2 {

	final IValidatedTextField field;

	BufferedStreamBase(BaseAction2 action, IValidatedTextField field) {
		super(action);
		this.field = field;
	}

	@Override
	public boolean perform(ActionEvent e) {
		boolean warn = false;
		if (field.isEmptyOrValid()) {
			Number number = (Number)field.getValue();
			if (number == null) {
				warn = true;
			} else {
				// Applies only when the field is empty or valid: a null value or one from 1 to
				// Integer.MAX_VALUE sets warn, so 5 warns but 0 or -3 does not.
				long value = number.longValue();
				if (value > 0L && value <= Integer.MAX_VALUE) warn = true;
			}
		}
		if (warn) {
			Toolkit.getDefaultToolkit().beep();
			field.setBorder(BorderFactory.createLineBorder(new Color(0xBB0000)));
		}
		return warn;
	}
	
}
