package com.quarelia.bean;

import com.quarelia.util.HashUtil;

/**
 * Transforms text through {@link HashUtil#digestHex(String)}.
 */
final class TextFormatter implements Transformer2 {

	@Override
	public String transform(String x) {
		return HashUtil.digestHex(x);
	}

}
