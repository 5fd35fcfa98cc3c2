package com.quarelia;

import com.quarelia.util.TypeTokens;

/**
 * Holder for a labelled value and its left and right delimiters
 */
class DelimitedValue<T> implements TypeTokens {
	String label = "";
	T value;
	char leftDelim = ' ';
	char rightDelim = ' ';
}
