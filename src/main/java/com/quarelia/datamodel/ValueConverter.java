/*
 * Converts single values from a source data type to a target data type. The constructor decides
 * once which date parser, normalising date format and value formatter are needed. convert returns
 * same-type values as they are, normalising dates when a pattern exists. Numbers headed for dates,
 * and dates headed for numbers, become strings first; the value then goes to the long, double,
 * date or string conversion. Parse failures surface as DataException.
 */
package com.quarelia.datamodel;

import com.quarelia.DataFormatOptions;
import com.quarelia.Parsing;
import com.quarelia.ValueParser;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.DateUtils;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.StringUtil;
import com.quarelia.util.FormatSettings;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Date;

public class ValueConverter {

	
	private final DataType2 sourceType;
	private final DataType2 targetType;
	private DebugFlags2 dateParser = null;
	private Format formatter = null;
	private DateFormat dateFormat = null;
	
	public ValueConverter(DataType2 sourceType, DataType2 targetType, String dateFormat, DataFormatOptions dataFormatOptions, FormatSettings context) {
		this.sourceType = sourceType;
		this.targetType = targetType;
		// A date parser is set only when a non-date source must become a date. An explicit
		// dateFormat wins over the options' pattern, which wins over the context default.
		if (targetType == DataType2.DATE) {
			if (sourceType != DataType2.DATE) {
				if (!StringUtil.isEmpty(dateFormat)) {
					this.dateParser = DebugFlags2.forPattern(dateFormat, false, context);
				} else if (dataFormatOptions.datePattern != null && !dataFormatOptions.datePattern.isEmpty()) {
					this.dateParser = DebugFlags2.forPattern(dataFormatOptions.datePattern, false, context);
				} else {
					this.dateParser = DebugFlags2.forContext(context);			
				}
			}
			if (dataFormatOptions.datePattern != null && !dataFormatOptions.datePattern.isEmpty()) 
				this.dateFormat = new DateFormatSpec(dataFormatOptions.datePattern, context, -1, false).getFormat();
		}

		// A formatter is built for every type change except one between two numeric types, which
		// convert handles without formatting.
		if (sourceType != targetType && !(sourceType.isNumeric() && targetType.isNumeric())) {
			
			if (targetType == DataType2.DATE || targetType == DataType2.STRING) {
				// We don't want thousand separators on dates
				dataFormatOptions = (DataFormatOptions) dataFormatOptions.copy();
				dataFormatOptions._showThousandSeparator = false;
			}
			String pattern = ValueFormats.getPattern(sourceType, dataFormatOptions);
			this.formatter = ValueFormats.createFormat(sourceType, pattern, dataFormatOptions, context);
		}
	}
	
	/**
	 * @return Either a {@link String}, a {@link Long}, a {@link Double} or null.
	 */
	
	public Object convert(Object object, NumberFormatters formatters) throws DataException {
		if (object == null) return null;
		DataType2 type = this.sourceType;
		// dateFormat is set only for DATE targets, so a non-null dateFormat here means a date
		// stored as a Long that gets normalised.
		if (type == targetType) {
			if (dateFormat == null) return object;
			return DateUtils.normalizeDate((Long)object, dateFormat);
		}
		// Rendering through the formatter turns the value into text, so numbers reach the date
		// parser as strings and dates are parsed as numeric strings.
		if (type.isNumeric() && targetType == DataType2.DATE) {
			object = formatValue(type, object, formatter);
			type = DataType2.STRING; 
		} else if (type == DataType2.DATE && targetType.isNumeric()) {
			object = formatValue(type, object, formatter);
			type = DataType2.STRING;
		}
		if (targetType == DataType2.LONG)  {
			return toLong(type, object, formatters);
		} else if (targetType == DataType2.DOUBLE)  {
			return toDouble(type, object, formatters);
		} else if (targetType == DataType2.DATE)  {
			return parseDate(type, (String) object, dateParser, dateFormat);
		} else {
			return formatValue(type, object, formatter);
		}
	}


	static Long toLong(DataType2 type, Object object, NumberFormatters formatters) throws DataException {
		if (type == DataType2.DOUBLE) {
			// Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
			return Math.round((Double) object);
		}
		if (type == DataType2.DATE) {
			return (Long) object;
		}
		try {
			// Text that the integer parse rejects is retried as a decimal and then rounded.
			return ValueParser.parseLongWith(object.toString(), formatters.helper, formatters.integerFormat, formatters.formatHelper, true);
		} catch (ParseException e) {
			// Long parse failed, try double
			try {
				double val = ValueParser.parseDoubleWith(object.toString(), formatters.helper, formatters.decimalFormat, formatters.formatHelper, true);
				// A value outside the long range gives null instead of a clamped number; 0x1p63 is
				// 2^63, one above Long.MAX_VALUE.
				if (val >= 0x1p63 || val < Long.MIN_VALUE) return null;
				return Math.round(val);
			} catch (ParseException e2) {
				throw new DataException();				
			}
		}
	}


	static Double toDouble(DataType2 type, Object object, NumberFormatters formatters) throws DataException {
		// Longs and dates, which are held as millisecond Longs, widen directly; every other type
		// is parsed from its string form.
		if (type == DataType2.LONG) return (double)(Long)object;
		if (type == DataType2.DATE) return (double)(Long)object;
		try {
			return ValueParser.parseDoubleWith(object.toString(), formatters.helper, formatters.decimalFormat, formatters.formatHelper, true);
		} catch (ParseException e) {
			throw new DataException();			
		}
	}


	static Long parseDate(DataType2 type, String object, DebugFlags2 dateParser, DateFormat dateFormat) throws DataException {
		// A null parse result becomes a DataException, and the timestamp is normalised only when a
		// date pattern was configured.
		Date d = dateParser.parse(object);
		if (d == null) throw new DataException();
		Long ts = d.getTime();
		if (dateFormat != null) {
			ts = DateUtils.normalizeDate(ts, dateFormat);
		}
		return ts;
	}


	static String formatValue(DataType2 type, Object object, Format formatter) {
		return formatter.format(object);
	}
}
