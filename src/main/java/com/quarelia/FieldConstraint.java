package com.quarelia;

import com.quarelia.util.TypeTokens;

/**
 * A type filter of the field selectors that takes one group of field types (see {@link TypeFilter}).
 */
public class FieldConstraint extends TypeFilter {

	/** The fields of the number types: those that a weight can be read from. */
	public static final FieldConstraint GROUP_THREE = new FieldConstraint(TypeTokens.NUMBER_CLASS, TypeTokens.INTEGER_CLASS);

	public FieldConstraint(Class... classes) {
		super(classes);
	}
}
