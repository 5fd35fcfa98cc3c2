/*
 * A text field kind whose validation rejects only a blank value, and only when the options mark it
 * mandatory; it has no definition checks and defaults to an empty string.
 */
package com.quarelia.datamodel;

import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

public class TextValidator extends FieldKind<PasswordCustomOptionMeta> {
	public static final FieldKind<PasswordCustomOptionMeta> INSTANCE = new TextValidator();

	private TextValidator() {
	}

	/**
	 * @see FieldKind#getType(Object)
	 */
	@Override
	
	public ValueType getType(
			PasswordCustomOptionMeta options) {
		return ValueType.TEXT;
	}

	@Override
	public void validate(
			PasswordCustomOptionMeta options,
			Object value) throws ValidationException {
		if (!options.mandatory)
			return;
		// The value is cast to String, so when the field is mandatory a value of any other type
		// throws ClassCastException.
		if (!StringUtil.isBlank((String) value))
			return;
		throw missingValueError(options);
	}

	@Override
	protected void validateDefinition(PasswordCustomOptionMeta options) throws ValidationException {
	}

	@Override
	public Object getDefaultValue(PasswordCustomOptionMeta options) {
		return "";
	}
}
