package com.quarelia.entity;

import com.quarelia.bean.restapi.StringCombiner;

/**
 * Shows a changed option by one of its two values (BaseStandardView, checking the expected options of a block
 * against its own): the first, or the second where the first is missing.
 */
class FallbackLookup implements StringCombiner {

	@Override
	public String apply(final String first, final String second) {
		return first != null ? first : second;
	}
}
