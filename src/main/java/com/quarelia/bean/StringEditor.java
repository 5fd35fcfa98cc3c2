package com.quarelia.bean;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * One-line text field that edits a string; an empty field stands for no value.
 */
public class StringEditor extends JTextField implements ValueEditor {

	public StringEditor() {
		setColumns(30);
	}

	// Implementation of ValueEditor

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		String _s = getText().trim();
		if (_s.length() == 0)
			return null;
		return _s;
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
