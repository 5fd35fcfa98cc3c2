package com.quarelia.datamodel;

import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

/**
 * The kind of a text custom option: a text value, required where the option is mandatory.
 */
public class TextType2 extends FieldKind<TextCustomOptionMeta> {
	public static final FieldKind<TextCustomOptionMeta> INSTANCE = new TextType2();

	private TextType2() {
	}

	@Override
	public ValueType getType(TextCustomOptionMeta options) {
		return ValueType.TEXT;
	}

	@Override
	public void validate(TextCustomOptionMeta options, Object value) throws ValidationException {
		if (!options.mandatory)
			return;
		if (!StringUtil.isBlank((String) value))
			return;
		throw missingValueError(options);
	}

	@Override
	public Object getDefaultValue(TextCustomOptionMeta options) {
		return "";
	}
}
