package com.quarelia;

/**
 * A part of an SQL statement that stands for a value: it is written as a
 * parameter marker and its value is bound to the statement.
 */
class ObjectPart extends SqlPart {

	final Object value;

	ObjectPart(SqlBuilder builder, Object value) {
		super(builder);
		this.value = value;
	}
}
