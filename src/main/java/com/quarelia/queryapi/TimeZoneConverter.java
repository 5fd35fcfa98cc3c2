package com.quarelia.queryapi;

import com.quarelia.ColumnDef;
import com.quarelia.ReadingMeta;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Select;
import org.jooq.impl.DSL;

/**
 * Turns the literal rows of an inline data source into a derived table of a dialect (see
 * {@link AbstractDialect#toDateTime}): one select of inlined values per row, joined by UNION ALL, each date given as a
 * timestamp in the time zone of the request. The descriptor names the derived table's SQL and tells how its engine
 * columns read back as the source's fields.
 */
final class TimeZoneConverter {

	private final AbstractDialect dialect;
	private final TimeZone timeZone;

	TimeZoneConverter(AbstractDialect dialect, TimeZone timeZone) {
		this.dialect = dialect;
		this.timeZone = timeZone;
	}

	NamedDescriptor convert(InlineDataQuerySource source) {
		final List<SchemaField> fields = source.table.schema.fields;
		final ReadingMeta meta = new ReadingMeta();
		meta.fieldMetas = new ArrayList<ColumnDef>();
		final List<String> columns = new ArrayList<String>();
		for (final SchemaField field : fields) {
			final String column = dialect.normalizeName(field.name);
			columns.add(column);
			meta.fieldMetas.add(ColumnDef.fromSnapshot(field));
			meta.engineTableColumnOrder.add(column);
			meta.engineTableColumnNamesToFieldNames.put(column, field.name);
		}

		Select<? extends Record> table = null;
		final List<ArrayList<Object>> records = source.table.records;
		if (records == null || records.isEmpty()) {
			table = DSL.select(row(fields, columns, null)).where(DSL.falseCondition());
		} else {
			for (final ArrayList<Object> record : records) {
				final Select<? extends Record> select = DSL.select(row(fields, columns, record));
				table = (table == null) ? select : unionAll(table, select);
			}
		}
		return new NamedDescriptor(dialect.createContext().render(table), meta);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Select<? extends Record> unionAll(Select<? extends Record> first, Select<? extends Record> next) {
		return ((Select) first).unionAll((Select) next);
	}

	/** The inlined values of one record, aliased as the engine columns; nulls where the record is null or short. */
	private List<Field<?>> row(List<SchemaField> fields, List<String> columns, List<Object> record) {
		final List<Field<?>> row = new ArrayList<Field<?>>();
		for (int i = 0; i < fields.size(); i++) {
			final Object value = (record == null || i >= record.size()) ? null : record.get(i);
			row.add(inline(fields.get(i).type, value).as(columns.get(i)));
		}
		return row;
	}

	private Field<?> inline(FieldType2 type, Object value) {
		if (type == FieldType2.DATE) {
			final Date date = (value instanceof Number) ? new Date(((Number) value).longValue()) : (Date) value;
			return dialect.inlineTimestamp(date, timeZone);
		}
		if (type == FieldType2.NUMBER) {
			return dialect.inlineDouble(value == null ? null : Double.valueOf(((Number) value).doubleValue()));
		}
		return dialect.inlineString(value == null ? null : value.toString());
	}
}
