package com.quarelia;

import java.util.Collections;
import java.util.List;

import com.quarelia.util.ValueTypes;

/**
 * The fields that the program itself provides beside a table's own ones, which a filter condition names with a
 * custom field name (such as the record index that record-number rules filter on). A rule card's field selector
 * offers them before the table's fields (FieldSourceBinding, ColumnFilterPanel).
 */
public enum SystemField {

	/** The number of the record: a whole number. */
	RECORD_INDEX(ValueTypes.LONG);

	private final Class<?> valueClass;
	/** The selector's entry that stands for this field. */
	private final SpecialValue value;

	SystemField(final Class<?> valueClass) {
		this.valueClass = valueClass;
		this.value = new SpecialValue(name(), 0, this);
	}

	/** The name that a filter condition stores for this field. */
	public String getFieldName() {
		return name();
	}

	/** The same as {@link #getFieldName()}: the key a condition names the field by. */
	public String getKey() {
		return getFieldName();
	}

	/** The name the field is shown and stored under (see {@link #getFieldName()}). */
	public String getDisplayName() {
		return getFieldName();
	}

	/** The same as {@link #getDisplayName()}. */
	public String getLabel() {
		return getDisplayName();
	}

	/** The class of the field's values. */
	public Class<?> getValueClass() {
		return valueClass;
	}

	/** The parts of the field that a rule can name on their own: none. */
	public List<ChildField> getChildFields() {
		return Collections.emptyList();
	}

	/** The entry of a field selector that stands for this field. */
	public SpecialValue getValue() {
		return value;
	}

	/** The system field that the given field name stands for, or null where it names none. */
	public static SystemField of(final String fieldName) {
		for (final SystemField field : values()) {
			if (field.getFieldName().equalsIgnoreCase(fieldName)) {
				return field;
			}
		}
		return null;
	}

	/** The same as {@link #of(String)}. */
	public static SystemField forName(final String fieldName) {
		return of(fieldName);
	}

	/** The system field whose selector entry the given value is, or null. */
	public static SystemField forValue(final SpecialValue value) {
		for (final SystemField field : values()) {
			if (field.value == value) {
				return field;
			}
		}
		return null;
	}
}
