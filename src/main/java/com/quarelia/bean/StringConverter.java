/*
 * Transformer2 that returns the input text passed through CipherUtils.encryptText.
 */
package com.quarelia.bean;

import com.quarelia.util.CipherUtils;

public final class StringConverter implements Transformer2 {

	@Override
	public String transform(String value) {
		return CipherUtils.encryptText(value);
	}

}
