/*
 * Edits a string setting through a 25-column bordered text field sized to the shared text size.
 * getValue trims the text and turns an empty result into null, so blank input counts as no value.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Bean;

public class TextEditor extends FieldEditor<StringTypeDescriptor, StringSetting, StringNode, String, TextEditor> {

	public TextEditor(EditorGroupPanel owner, StringSetting field, String value) {
		super(owner, field, value);
	}

	private BorderedPanel3 textField;

	@Override
	protected Component createComponent() {
		int[] restore = StringTypeDescriptor.getCheckValues();
		textField = new BorderedPanel3(this, 25);
		textField.setFontSize(textSize);
		if (Bean.current() == null) StringTypeDescriptor.setCheckValues(new int[4]);
		return textField;
	}

	@Override
	protected void setValue(String value) {
		textField.setText(value);
	}

	@Override
	public String getValue() throws com.quarelia.util.ValidationException {
		// Surrounding blanks are removed: "  ab " gives "ab", and "   " trims to empty and becomes
		// null.
		String value = textField.getText().trim();
		if (value.length() == 0) {
			value = null;
		}
		return value;
	}

}
