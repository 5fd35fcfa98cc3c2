/*
 * A jOOQ custom String field that renders as the fixed text sqlText; the name and data type given
 * to the constructor are passed to CustomField.
 */
package com.quarelia.queryapi;

import com.quarelia.SeeAlso;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.impl.CustomField;
import org.jooq.impl.DSL;

/**
 * Class for RAW SQL
 */
class RawSqlField extends CustomField<String> {

	private static final String sqlText = "";

	final PostgresDialect source;

	RawSqlField(PostgresDialect source, String name, DataType<String> dataType) {
		super(name, dataType);
		this.source = source;
	}

	@Override
	@SeeAlso("org.jooq.impl.DSL.sql(java.lang.String)")
	public void accept(Context<?> ctx) {
		// DSL.sql inserts the text as plain SQL, without escaping.
		ctx.visit(DSL.sql(sqlText));
	}

}
