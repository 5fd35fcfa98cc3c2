package com.quarelia.util;

/**
 * The rotating-key XOR cipher of {@link AccessRule}, under the name that the transforming streams use.
 */
public class XorCipher extends AccessRule {

	public XorCipher(final int[] key) {
		super(key);
	}
}
