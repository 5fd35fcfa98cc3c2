package com.quarelia.util;

/**
 * The value type classes of {@link TypeTokens}, under the name that part of their users use (as {@link TypeClasses}).
 */
public class ValueClasses implements TypeTokens {

	protected ValueClasses() {
	}
}
