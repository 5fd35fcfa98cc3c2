package com.quarelia;

import com.quarelia.bean.restapi.DateConverter;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldList;

import java.util.Date;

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
