package com.quarelia;

/**
 * A token of a text value and the row it was found in, as a row source of tokens sorts them: a string stamp of the
 * token (its text; two are the same when their texts are, ignoring case), which the row source's entry list hands out
 * as its rows.
 */
class TokenRow extends StringStamp {

	int row;
}
