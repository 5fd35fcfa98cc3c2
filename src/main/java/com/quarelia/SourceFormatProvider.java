/*
 * Supplies a NumberFormat through ThreadLocalFormat by delegating create to the held spec's
 * buildNumberFormat.
 */
package com.quarelia;

import java.text.NumberFormat;

import com.quarelia.util.ThreadLocalFormat;

class SourceFormatProvider extends ThreadLocalFormat<NumberFormat> {

	final NumberFormatSpec source;
	
	SourceFormatProvider(NumberFormatSpec source) {
		this.source = source;
	}
		
	@Override
	protected NumberFormat create() {
		return source.buildNumberFormat();
	}
		
}
