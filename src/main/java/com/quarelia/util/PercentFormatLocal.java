package com.quarelia.util;

import java.text.NumberFormat;

class PercentFormatLocal extends ThreadLocalFormat<NumberFormat> {
	final LocaleNumberFormats source;

	PercentFormatLocal(LocaleNumberFormats source) {
		this.source = source;
	}

	@Override
	protected NumberFormat create() {
		return source.createContext().getPercentFormat();
	}
}
