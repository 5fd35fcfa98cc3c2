package com.quarelia.standardviews;

import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Edits a {@link MultiTypeValue} as text: a whole number is kept as a long, another number as a double,
 * any other text as a string; an empty field is no value.
 */
class MultiTypeValueBinder implements ValueEditor<MultiTypeValue> {

	private final JTextField field = new JTextField(12);

	private String initialText = "";

	@Override
	public void setValue(final MultiTypeValue value) {
		initialText = value == null ? "" : value.formattedValue != null ? value.formattedValue : String.valueOf(value.getValue());
		field.setText(initialText);
	}

	@Override
	public MultiTypeValue getValue() {
		final String text = field.getText().trim();
		if (text.length() == 0) {
			return null;
		}
		final MultiTypeValue value = new MultiTypeValue();
		try {
			value.longValue = Long.valueOf(text);
		} catch (NumberFormatException notLong) {
			try {
				value.doubleValue = Double.valueOf(text);
			} catch (NumberFormatException notNumber) {
				value.strValue = text;
			}
		}
		value.formattedValue = text;
		return value;
	}

	@Override
	public void setListener(final FieldBinding binding) {
		// the binding's editable, enabled and tooltip settings apply to the text field
		field.setEditable(binding.editable);
		field.setEnabled(binding.enabled);
		field.setToolTipText(binding.tooltip);
	}

	@Override
	public JComponent getComponent2() {
		return field;
	}

	@Override
	public boolean isModified() {
		return !field.getText().trim().equals(initialText.trim());
	}
}
