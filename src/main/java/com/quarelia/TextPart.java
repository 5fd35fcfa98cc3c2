package com.quarelia;

/**
 * A part of an SQL statement that is written as it is.
 */
class TextPart extends SqlPart {

	String text;

	TextPart(SqlBuilder builder, String text) {
		super(builder);
		this.text = text;
	}
}
