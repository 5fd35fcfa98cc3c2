package com.quarelia;

import com.quarelia.bean.restapi.DateConverter;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldList;

import java.util.Date;
import java.util.List;

/**
 * Binds the beans of a project to the fields of their table's query results.
 */
public final class InitHelper {

	private InitHelper() {
	}

	/**
	 * Binds the selection's filter to the field list of its table, so that the filter's field
	 * references are read against those fields.
	 */
	public static void applySelection(ViewSelection selection, FieldList fieldList) throws ValidatingRestException {
		if (selection.filter != null) {
			selection.filter.readFrom(fieldList);
		}
	}

	/**
	 * Binds the queries of a table to its field list (see {@link #init(DeviceQuery, FieldList)}).
	 */
	public static void bindFields(List<DeviceQuery> queries, FieldList fieldList) throws ValidatingRestException {
		init(queries, fieldList);
	}

	/** Binds each of the queries to the field list (see {@link #init(DeviceQuery, FieldList)}). */
	public static void init(List<DeviceQuery> queries, FieldList fieldList) throws ValidatingRestException {
		if (queries == null) {
			return;
		}
		for (DeviceQuery query : queries) {
			init(query, fieldList);
		}
	}

	/**
	 * Binds the devices of the query to the fields of its table: the values that a device's state
	 * holds for the field it names (a range's bounds, the chosen values) are made the field's type,
	 * a date or a number, as a variable's value is made its data type.
	 */
	public static void init(DeviceQuery query, FieldList fieldList) throws ValidatingRestException {
		if (query == null || query.devices == null) {
			return;
		}
		for (QueryDevice device : query.devices) {
			Column2 field = fieldOf(device, fieldList);
			if (field == null || device.state == null) {
				continue;
			}
			Class<?> type = field.getType().isTemporal() ? Date.class : field.getType().isNumeric() ? Number.class : null;
			if (type == null) {
				continue;
			}
			try {
				if (device.state instanceof RangeDeviceState) {
					RangeDeviceState range = (RangeDeviceState) device.state;
					range.lower = convertScalar(range.lower, type);
					range.upper = convertScalar(range.upper, type);
				} else if (device.state instanceof ChoicesDeviceState) {
					List<Object> values = ((ChoicesDeviceState) device.state).values;
					if (values != null) {
						for (int i = 0; i < values.size(); i++) {
							values.set(i, convertScalar(values.get(i), type));
						}
					}
				}
			} catch (RestApiException e) {
				throw new ValidatingRestException(e.getMessage(), e);
			}
		}
	}

	/** The field of the list that the device names (its one field, or its named field), or null. */
	private static Column2 fieldOf(QueryDevice device, FieldList fieldList) {
		DeviceReference ref = device.ref;
		if (ref == null) {
			return null;
		}
		String name = ref.namedField;
		if (name == null && ref.fields != null && ref.fields.size() == 1) {
			name = ref.fields.get(0);
		}
		return name == null ? null : fieldList.find(name);
	}

	/** A text or number value as the type; values of other kinds (a range of values) stay as they are. */
	private static Object convertScalar(Object value, Class<?> type) throws RestApiException {
		return value instanceof String || value instanceof Number ? convert(value, type) : value;
	}

	/**
	 * The value as the given type, a date or a number, where it comes as text (a date in one of the
	 * API's date patterns) or, for a date, as milliseconds; a value of the type, null or of another
	 * type stays as it is.
	 */
	public static Object convert(Object value, Class<?> type) throws RestApiException {
		if (value == null || type.isInstance(value)) {
			return value;
		}
		if (type == Date.class) {
			if (value instanceof Number) {
				return new Date(((Number) value).longValue());
			}
			return DateConverter.parseDate(value.toString(), value);
		}
		if (Number.class.isAssignableFrom(type)) {
			try {
				return Double.valueOf(value.toString().trim());
			} catch (NumberFormatException e) {
				throw new RestApiException(e.getMessage(), e);
			}
		}
		return value;
	}
}
