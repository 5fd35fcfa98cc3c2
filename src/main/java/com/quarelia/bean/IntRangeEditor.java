package com.quarelia.bean;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a whole number within a range, with a spinner.
 */
public class IntRangeEditor extends JSpinner implements ValueEditor {

	private final int min;

	public IntRangeEditor(final int min, final int max) {
		super(new SpinnerNumberModel(min, min, max, 1));
		this.min = min;
	}

	/** Lets the user change the value, or not. */
	public void setEditable(final boolean editable) {
		setEnabled(editable);
	}

	// Implementation of ValueEditor

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(((Number) super.getValue()).intValue());
	}

	@Override
	public void setListener(final FieldBinding listener) {
	}

	@Override
	public void setValue(final Object value) {
		super.setValue(value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(min));
	}

	@Override
	public boolean isModified() {
		return true;
	}
}
