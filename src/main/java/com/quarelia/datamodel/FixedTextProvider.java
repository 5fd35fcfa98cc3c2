/*
 * A display value whose describe returns the stored text unchanged, ignoring the format settings
 * and the generic-code flag.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

class FixedTextProvider extends DisplayValue<TaskMarker> {
	
	final String text;
	
	FixedTextProvider(String text) {
		this.text = text;
	}

	@Override
	public String describe(FormatSettings uc, boolean genericCode) {
		return this.text;
	}

}
