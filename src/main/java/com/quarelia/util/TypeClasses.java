package com.quarelia.util;

/**
 * The value type classes of {@link TypeTokens}, under the name that part of their users use.
 */
public class TypeClasses implements TypeTokens {

	protected TypeClasses() {
	}
}
