package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ParseException;

/**
 * Parses the text value of a rule into a value of a data type, as {@link ValueFormatter#parseValue} does; a text that
 * does not parse fails with a {@link ParseException}.
 */
public final class ValueParser {

	private ValueParser() {
	}

	public static Object parseValue(final Object value, final DataType2 dataType, final boolean caseSensitive,
			final FormatSettings formatSettings) throws ParseException {
		try {
			return ValueFormatter.parseValue(value, dataType, caseSensitive, formatSettings);
		} catch (final ContextException e) {
			throw new ParseException(e.getMessage(), e);
		}
	}
}
