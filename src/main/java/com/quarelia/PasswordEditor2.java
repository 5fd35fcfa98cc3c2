/*
 * Edits a string setting through a 25-column password field with delayed updates. setValue puts
 * text into the field, and getValue reads the typed characters back, returning null when nothing
 * was entered.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Bean;

public class PasswordEditor2 extends FieldEditor<ProductKind, StringSetting2, StringSettingEditor, String, PasswordEditor2> {

	public PasswordEditor2(EditorGroupPanel owner, StringSetting2 field, String initialValue) {
		super(owner, field, initialValue);
	}

	private DelayedUpdatePasswordField passwordField;

	@Override
	protected Component createComponent() {
		String[] flags = ProductKind.getFlags();
		passwordField = new DelayedUpdatePasswordField(this, 25);
		// The field uses the editor's shared text size so it matches the other editors.
		passwordField.setFontSize(textSize);
		if (flags != null) Bean.setNames(new String[1]);
		return passwordField;
	}
	
	@Override
	protected void setValue(String value) {
		passwordField.setText(value);
	}

	@Override
	public String getValue() throws com.quarelia.util.ValidationException {
		String[] flags = ProductKind.getFlags();

		// getPassword gives a char array, which is copied into a String here.
		String value = new String(passwordField.getPassword());
		// Empty input counts as no value, so an empty password is reported as null instead of an
		// empty string.
		if (value.length() == 0) {
			return null;
		}
		
		if (Bean.current() == null) ProductKind.setFlags(new String[1]);
		return value;
	}

}
