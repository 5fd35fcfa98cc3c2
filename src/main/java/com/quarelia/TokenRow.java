package com.quarelia;

/**
 * A token of a text value and the row it was found in, as a row source of tokens sorts them.
 */
class TokenRow {

	String text;

	int row;
}
