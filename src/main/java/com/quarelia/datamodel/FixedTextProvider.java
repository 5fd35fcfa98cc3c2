package com.quarelia.datamodel;

import com.quarelia.util.UserContext;

class FixedTextProvider extends DisplayValue<ChartOptionsBase> {
	
	final String text;
	
	FixedTextProvider(String text) {
		this.text = text;
	}

	@Override
	public String describe(UserContext uc, boolean genericCode) {
		return this.text;
	}

}
