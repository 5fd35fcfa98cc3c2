package com.quarelia.dm._legacy;

import java.util.Locale;

import com.quarelia.util.TypeTokens;

/**
 * The type of a field of a JSON overlay's features ({@link FieldSpec}): the name the overlay gives it and the type of
 * its values.
 */
enum FieldType2 {
	STRING(TypeTokens.STRING),
	LONG(TypeTokens.LONG),
	DOUBLE(TypeTokens.DOUBLE),
	DATE(TypeTokens.DATE);

	/** The type of the field's values. */
	final Class fieldType;

	FieldType2(Class fieldType) {
		this.fieldType = fieldType;
	}

	/** The name of the type in an overlay. */
	String typeName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
