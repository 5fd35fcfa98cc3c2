package com.quarelia;

/**
 * A part of an SQL statement that a builder puts together: plain SQL text or a bound value.
 */
abstract class SqlPart {

	/** The builder that the part belongs to. */
	final SqlBuilder builder;

	SqlPart(SqlBuilder builder) {
		this.builder = builder;
	}

	/** The part as its builder holds it. */
	SqlPart getParent() {
		return this;
	}
}
