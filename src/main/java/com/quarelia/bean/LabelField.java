package com.quarelia.bean;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Read-only field that shows its value as a label.
 */
public class LabelField extends JLabel implements ValueEditor {

	public LabelField() {
	}

	// Implementation of ValueEditor

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setListener(FieldBinding _listener) {
	}

	@Override
	public void setValue(Object _value) {
		this.value = _value;
		setText(String.valueOf(_value));
	}

	@Override
	public boolean isModified() {
		return true;
	}

	// Private

	private Object value;
}
