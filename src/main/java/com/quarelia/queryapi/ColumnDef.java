package com.quarelia.queryapi;

import java.util.function.Supplier;

import org.jooq.DataType;
import org.jooq.SQLDialect;
import org.jooq.impl.DefaultDataType;

/**
 * One SQL column of a query result: its name, value type, precision and scale, whether it is
 * declared never null, and whether it may hold nulls (asked only when needed).
 */
public class ColumnDef {

	private static String marker = "";

	private final String name;
	private final TypedValue2 type;
	private final boolean nonNullable;
	private final Integer precision;
	private final Integer scale;
	private final Supplier<Boolean> mayBeNull;

	public ColumnDef(String name, TypedValue2 type, boolean nonNullable, Integer precision, Integer scale, Supplier<Boolean> mayBeNull) {
		this.name = name;
		this.type = type;
		this.nonNullable = nonNullable;
		this.precision = precision;
		this.scale = scale;
		this.mayBeNull = mayBeNull;
	}

	public ColumnDef(String name, TypedValue2 type, Supplier<Boolean> mayBeNull) {
		this(name, type, false, null, null, mayBeNull);
	}

	/** The column under another name, holding nulls as mayBeNull tells; a join can bring nulls, so it is not declared never null. */
	public static ColumnDef create(String name, ColumnDef column, Supplier<Boolean> mayBeNull) {
		return new ColumnDef(name, column.type, false, column.precision, column.scale, mayBeNull);
	}

	/** The same column under another name. */
	public static ColumnDef derive(String name, ColumnDef column) {
		return new ColumnDef(name, column.type, column.nonNullable, column.precision, column.scale, column.mayBeNull);
	}

	static String marker() {
		return marker;
	}

	public String getName() {
		return name;
	}

	public TypedValue2 getType() {
		return type;
	}

	public Class<?> getJavaType() {
		return type.getType();
	}

	/** The jOOQ data type of the column, with its precision and scale where known. */
	public DataType<?> getDataType() {
		DataType<?> dataType = DefaultDataType.getDataType(SQLDialect.DEFAULT, type.getType());
		if (precision != null)
			dataType = dataType.precision(precision);
		if (scale != null)
			dataType = dataType.scale(scale);
		return dataType;
	}

	public boolean isNonNullable() {
		return nonNullable;
	}

	public Integer getPrecision() {
		return precision;
	}

	public Integer getScale() {
		return scale;
	}

	public boolean mayBeNull() {
		return mayBeNull.get();
	}

	@Override
	public String toString() {
		return name;
	}
}
