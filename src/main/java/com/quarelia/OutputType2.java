package com.quarelia;

import com.quarelia.util.TypeTokens;

/**
 * The types a field mapping can give its output column ({@link FieldMappingPanel2}): the column types that
 * {@link RenameFieldAction#classForName(String)} knows, kept by their class name (FieldMapping.outputColPrefType). It
 * stands beside OutputType (a project template's output, IOR or PROJECT), which can't serve here.
 */
public enum OutputType2 {
	TEXT(TypeTokens.defaultType),
	FIRST(TypeTokens.firstType),
	SECOND(TypeTokens.secondType),
	THIRD(TypeTokens.thirdType);

	private final Class typeClass;

	OutputType2(Class typeClass) {
		this.typeClass = typeClass;
	}

	public Class getTypeClass() {
		return typeClass;
	}

	/** The type of the given class name, as {@link RenameFieldAction#classForName(String)} reads it. */
	public static OutputType2 forClass(String className) {
		final Class type = RenameFieldAction.classForName(className);
		for (OutputType2 t : values()) {
			if (t.typeClass == type) {
				return t;
			}
		}
		return TEXT;
	}

	@Override
	public String toString() {
		return ArrayFactory.describe(typeClass);
	}
}
