/*
 * Public NamedString subtype whose constructor passes its string straight through.
 */
package com.quarelia;

import com.quarelia.util.NamedString;

public class NamedText extends NamedString {

	public NamedText(final String s) {
		super(s);
	}
}
