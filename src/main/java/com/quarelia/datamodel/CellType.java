package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.Date;

/**
 * The kind of the values of a column of a model's report table ({@link TableColumn}), as {@link RowFormatter}
 * writes them: text, a statistic (a number), a date and time, or a truth value.
 */
public enum CellType {
	STRING,
	STATISTIC,
	DATETIME,
	BOOLEAN;

	/** The kind of the values of a column of the given data type, by the class of its values. */
	public static CellType of(DataType2 dataType) {
		final Class<?> valueClass = dataType.legacyType;
		if (Number.class.isAssignableFrom(valueClass))
			return STATISTIC;
		if (Date.class.isAssignableFrom(valueClass))
			return DATETIME;
		if (Boolean.class.isAssignableFrom(valueClass))
			return BOOLEAN;
		return STRING;
	}
}
