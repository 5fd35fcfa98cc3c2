package com.quarelia;

public enum PatchOpType {
	ADD_ELEMENT_TO_ARRAY,
	ADD_KEY_VALUE_TO_OBJECT,
	APPEND_TO_STRING,
	REMOVE_KEY_FROM_OBJECT,
	SET_VALUE_AT_PATH;

	/** The code that names the operation in a written patch record (JsonRecord): the constant's name. */
	public final String code = name();

	/** The operation of the given code (see {@link #code}). */
	public static PatchOpType fromCode(String code) {
		for (PatchOpType type : values()) {
			if (type.code.equals(code)) {
				return type;
			}
		}
		throw new IllegalArgumentException(code);
	}
}
