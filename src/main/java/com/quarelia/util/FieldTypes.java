package com.quarelia.util;

/**
 * The classes of the types of fields, under the name that the field data and the usage tables use: those of
 * {@link TypeTokens}.
 */
public interface FieldTypes extends TypeTokens {
}
