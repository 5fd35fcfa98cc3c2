package com.quarelia;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.restapi.DataType2;

/**
 * Checks the values a row writer writes against the types of their columns (MonetDbRowWriter): a value of none fits
 * every column, a date column takes dates and their times (Long), every other column the class of its type. The
 * first value that did not fit each column is kept and logged when the writer closes.
 */
public class RowValidator {

	private static final Logger LOG = LoggingSetup.getLogger(RowValidator.class.getName());

	private final List<RequestContext> columns;
	private final Map<String, Object> misfits = new LinkedHashMap<String, Object>();

	/** A validator for the columns; the owner's format settings are those the writer formats the dates with. */
	public RowValidator(com.quarelia.util.FormatSettings settings, List<RequestContext> columns) {
		this.columns = columns;
	}

	/** Checks the value of the column with the given index. */
	public void validate(int column, Object value) {
		if (value == null) {
			return;
		}
		final RequestContext context = columns.get(column);
		final DataType2 type = context.getConnection();
		if (type == null) {
			return;
		}
		final boolean fits = type == DataType2.DATE ? value instanceof Long || value instanceof java.util.Date
				: type.getTypeClass() == null || type.getTypeClass().isInstance(value);
		if (!fits && !misfits.containsKey(context.getName())) {
			misfits.put(context.getName(), value);
		}
	}

	/** Logs the columns that were given a value that did not fit them, and forgets them. */
	public void close() {
		for (Map.Entry<String, Object> misfit : misfits.entrySet()) {
			LOG.warn("Column " + misfit.getKey() + " was given a value that does not fit its type: " + misfit.getValue());
		}
		misfits.clear();
	}
}
