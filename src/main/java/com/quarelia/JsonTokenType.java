package com.quarelia;

/**
 * The kinds of token of JSON text. The punctuation and the literals carry
 * their text; strings and numbers carry theirs in the token.
 */
public enum JsonTokenType {
	START_OBJECT("{"),
	END_OBJECT("}"),
	START_ARRAY("["),
	END_ARRAY("]"),
	COLON(":"),
	COMMA(","),
	STRING(null),
	NUMBER(null),
	TRUE("true"),
	FALSE("false"),
	NULL("null");

	public final String text;

	JsonTokenType(String text) {
		this.text = text;
	}
}
