/*
 * Serializable text given in a default form or for a chosen locale.
 */
package com.quarelia.util;

import java.io.Serializable;
import java.util.Locale;

public
interface LocalizedText extends Serializable {

	String text();
	
	String textFor(Locale locale);
	
} // end LocalizedText
