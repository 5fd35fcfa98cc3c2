/*
 * Public ValueString subtype whose constructor passes its string straight through.
 */
package com.quarelia;

import com.quarelia.util.ValueString;

public class ValueText extends ValueString {

	public ValueText(final String s) {
		super(s);
	}
}
