package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

/**
 * A field of the schema of a remote source ({@link PageRequest}): its path in the records, the names of its
 * sub-fields, its type, and the name it is shown under. It converts the values of the records to its type
 * ({@link RecordsParser}).
 */
public final class Record2 {

	private final List<String> path;
	private final List<String> fieldNames;
	private final String typeName;
	private final DataType2 type;
	private final boolean strict;
	private final FormatSettings options;
	private final String displayName;

	private Record2(final List<String> path, final List<String> fieldNames, final String typeName, final DataType2 type,
			final boolean strict, final FormatSettings options, final String displayName) {
		this.path = Collections.unmodifiableList(new ArrayList<String>(path));
		this.fieldNames = Collections.unmodifiableList(new ArrayList<String>(fieldNames));
		this.typeName = typeName;
		this.type = type;
		this.strict = strict;
		this.options = options;
		this.displayName = displayName;
	}

	/**
	 * @param path the names from the record down to the field
	 * @param fieldNames the names of its sub-fields
	 * @param typeName the type that the schema gives it
	 * @param strict whether only values of the field's own kind are taken (no numbers or dates written as text)
	 */
	public static Record2 create(final List<String> path, final List<String> fieldNames, final String typeName,
			final boolean strict, final FormatSettings options) {
		return new Record2(path, fieldNames, typeName, typeOf(typeName), strict, options, path.get(path.size() - 1));
	}

	/** The field as two definitions of it give it (from two parts of the schema): the type that holds both. */
	public static Record2 merge(final Record2 a, final Record2 b, final SingleShotAction singleShot) {
		if (a == null) return b;
		if (b == null) return a;
		final Set<String> names = new LinkedHashSet<String>(a.fieldNames);
		names.addAll(b.fieldNames);
		final DataType2 type = DataType2.widen(a.type, b.type);
		final String typeName = a.type == type ? a.typeName : b.typeName;
		return new Record2(a.path, new ArrayList<String>(names), typeName, type, a.strict && b.strict, a.options, a.displayName);
	}

	/** The field under a name that is not among the used ones: its whole path, else that with a number. */
	public static Record2 withUniqueName(final Record2 r, final Set<String> usedNames) {
		String name = r.key();
		for (int i = 2; usedNames.contains(name); i++) {
			name = r.key() + " " + i;
		}
		return new Record2(r.path, r.fieldNames, r.typeName, r.type, r.strict, r.options, name);
	}

	/** The key of the field: its path, its names joined with dots. */
	public String key() {
		return String.join(".", this.path);
	}

	/** The id that a selection of fields names it by: its key. */
	public String getId() {
		return key();
	}

	public String displayName() {
		return this.displayName;
	}

	public List<String> getPath() {
		return this.path;
	}

	public List<String> getFieldNames() {
		return this.fieldNames;
	}

	public DataType2 getType() {
		return this.type;
	}

	/** The column that the field's values fill: its shown name and its type. */
	public com.quarelia.FieldMeta toFieldMeta() {
		return new com.quarelia.FieldMeta(this.displayName, this.type, null);
	}

	/**
	 * The value of a record for this field, as its type holds it; null stays null. A value that the field can't take
	 * answers what the failure supplier gives (it reports the value).
	 */
	public Object convert(final Object value, final FormatSettings context, final Supplier<Object> onFailure) {
		if (value == null) return null;
		switch (this.type) {
			case LONG:
				if (value instanceof Number) {
					final Number n = (Number) value;
					if (n.doubleValue() == Math.rint(n.doubleValue())) return Long.valueOf(n.longValue());
					return onFailure.get();
				}
				if (!this.strict && value instanceof String) {
					try {
						return Long.valueOf(((String) value).trim());
					}
					catch (final NumberFormatException e) {
						return onFailure.get();
					}
				}
				return onFailure.get();
			case DOUBLE:
				if (value instanceof Number) return Double.valueOf(((Number) value).doubleValue());
				if (!this.strict && value instanceof String) {
					try {
						return Double.valueOf(((String) value).trim());
					}
					catch (final NumberFormatException e) {
						return onFailure.get();
					}
				}
				return onFailure.get();
			case DATE:
				if (value instanceof Date) return value;
				if (value instanceof Number) return new Date(((Number) value).longValue());
				if (value instanceof String) {
					final Date d = parseDate(((String) value).trim());
					return d != null ? d : onFailure.get();
				}
				return onFailure.get();
			default:
				return value instanceof String ? value : String.valueOf(value);
		}
	}

	/** Checks that a value of a condition on this field converts to the field's type; else ValidationException. */
	public void check(final FormatSettings context, final String value, final LeafQueryCondition condition) {
		convert(value, context, () -> {
			throw new com.quarelia.util.ValidationException(key(), value);
		});
	}

	/** The value of a condition on this field, converted to the field's type, as JSON. */
	public com.fasterxml.jackson.databind.JsonNode toJson(final FormatSettings context, final String value,
			final com.fasterxml.jackson.databind.ObjectMapper mapper, final LeafQueryCondition condition) {
		return mapper.valueToTree(convert(value, context, () -> {
			throw new com.quarelia.util.ValidationException(key(), value);
		}));
	}

	/** The name FilterSerializer calls {@link #check} by. */
	public void writeValue(final FormatSettings context, final String value, final LeafQueryCondition condition) {
		check(context, value, condition);
	}

	/** The name SpaceSeparatedSerializer calls {@link #check} by. */
	public void process(final FormatSettings context, final String value, final LeafQueryCondition condition) {
		check(context, value, condition);
	}

	/** The name FilterSerializer calls {@link #toJson} by. */
	public com.fasterxml.jackson.databind.JsonNode toJsonValue(final FormatSettings context, final String value,
			final com.fasterxml.jackson.databind.ObjectMapper mapper, final LeafQueryCondition condition) {
		return toJson(context, value, mapper, condition);
	}

	private static Date parseDate(final String text) {
		try {
			return Date.from(Instant.parse(text));
		}
		catch (final DateTimeParseException e) {
			// not an instant; try the other ISO forms
		}
		try {
			return Date.from(OffsetDateTime.parse(text).toInstant());
		}
		catch (final DateTimeParseException e) {
			// not a date and time with an offset
		}
		try {
			return Date.from(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC));
		}
		catch (final DateTimeParseException e) {
			return null;
		}
	}

	/** The type of the values of a field of the schema's type. */
	private static DataType2 typeOf(final String typeName) {
		final String t = typeName == null ? "" : typeName.toLowerCase(Locale.ROOT);
		switch (t) {
			case "long":
			case "integer":
			case "short":
			case "byte":
				return DataType2.LONG;
			case "double":
			case "float":
			case "half_float":
			case "scaled_float":
				return DataType2.DOUBLE;
			case "date":
			case "date_nanos":
				return DataType2.DATE;
			default:
				return DataType2.STRING;
		}
	}

	@Override
	public String toString() {
		return key() + " (" + this.typeName + ")";
	}
}
