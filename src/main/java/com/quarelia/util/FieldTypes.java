package com.quarelia.util;

/**
 * The classes of the types of fields, under the name that the field data and the usage tables use: those of
 * {@link TypeTokens}.
 */
public interface FieldTypes extends TypeTokens {

	/** A field of single values from a list of categories (text). */
	Class VALUE_TYPE = STRING_TYPE;

	/** A field of records: named values held together (a map). */
	Class RECORD_TYPE = TYPE_MAP;

	/** A field of tags: several text values in each row. */
	Class TAGS_TYPE = STRING_ARRAY_TYPE;
}
