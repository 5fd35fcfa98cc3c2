/*
 * Supplies a Format through ThreadLocalFormat by returning the view's fallback format; the raw
 * type lets any Format through.
 */
package com.quarelia;

import java.text.Format;

import com.quarelia.util.ThreadLocalFormat;

class ViewFormatProvider extends ThreadLocalFormat {
	
	final AbstractVariable view;
	
	ViewFormatProvider(AbstractVariable view) {
		this.view = view;
	}
	
	@Override
	protected Format create() {
		return view.getFallbackFormat();
	}
	
}
