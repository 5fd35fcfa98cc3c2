package com.quarelia.datamodel;

import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

/** The kind of a file custom option: its value is the path of the chosen file. */
public class FileType extends FieldKind<FileCustomOptionMeta> {

	public static final FieldKind<FileCustomOptionMeta> INSTANCE = new FileType();

	private FileType() {
	}

	@Override
	public ValueType getType(FileCustomOptionMeta option) {
		return ValueType.TEXT;
	}

	@Override
	public void validate(FileCustomOptionMeta option, Object value) throws ValidationException {
		if (option.mandatory && StringUtil.isBlank((String) value)) {
			throw missingValueError(option);
		}
	}
}
