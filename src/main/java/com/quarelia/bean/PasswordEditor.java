package com.quarelia.bean;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * One-line field that edits a password without showing it; an empty field stands for no value.
 */
public class PasswordEditor extends JPasswordField implements ValueEditor {

	public PasswordEditor() {
		setColumns(20);
	}

	// Implementation of ValueEditor

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		char[] _chars = getPassword();
		if (_chars.length == 0)
			return null;
		return new String(_chars);
	}

	@Override
	public void setListener(FieldBinding _listener) {
	}

	@Override
	public void setValue(Object _value) {
		setText(_value == null ? "" : String.valueOf(_value));
	}

	@Override
	public boolean isModified() {
		return true;
	}
}
