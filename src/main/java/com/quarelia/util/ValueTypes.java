package com.quarelia.util;

/**
 * The classes of the types of values (those of {@link TypeTokens}), with the class of the internal record key that
 * a join may match on: a whole number.
 */
@SuppressWarnings("rawtypes")
public interface ValueTypes extends TypeTokens {

	Class INTERNAL_KEY_CLASS = LONG;
}
