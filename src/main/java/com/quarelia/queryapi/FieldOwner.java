package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.DataType;
import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

/**
 * A dialect that JdbcDriverOptionsSupport picks by the prefix of a JDBC URL (hidden in its string table): it
 * reads a part of a date column through a {@link DatePartField}.
 */
public class FieldOwner extends AbstractDialect {
	public static final FieldOwner SECONDARY = new FieldOwner();

	private FieldOwner() {
		super(SQLDialect.DEFAULT);
	}

	/** The part of the named column that a date part field renders. */
	static Field extractField(FieldOwner source, String columnName, DataType dataType, DatePart datePart) {
		return source.extractPart(DSL.field(DSL.name(columnName), dataType), datePart);
	}

	@Override
	public Field extractDatePart(String fieldName, DataType dataType, DatePart datePart) {
		return new DatePartField(this, fieldName, SQLDataType.INTEGER, fieldName, dataType, datePart);
	}

	@Override
	public String dialectName() {
		return getClass().getSimpleName();
	}

	@Override
	public SqlQueryRenderer getSettingsSource() {
		return SqlQueryRenderer.INSTANCE;
	}

	@Override
	public boolean hasDistinctOn() {
		return false;
	}

	@Override
	public boolean supportsSubquery() {
		return true;
	}
}
