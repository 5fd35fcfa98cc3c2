package com.quarelia.datamodel;

import com.quarelia.DataFormatOptions;
import com.quarelia.Parsing;
import com.quarelia.ValueParser;
import com.quarelia.bean.restapi.DataType;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.DateUtil;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.StringUtil;
import com.quarelia.util.UserContext;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Date;

public class ValueConverter {

	
	private final DataType sourceType;
	private final DataType targetType;
	private DebugFlags2 dateParser = null;
	private Format formatter = null;
	private DateFormat dateFormat = null;
	
	public ValueConverter(DataType sourceType, DataType targetType, String dateFormat, DataFormatOptions dataFormatOptions, UserContext context) {
		this.sourceType = sourceType;
		this.targetType = targetType;
		if (targetType == DataType.DATE) {
			if (sourceType != DataType.DATE) {
				if (!StringUtil.isEmpty(dateFormat)) {
					this.dateParser = Parsing.createDateParser(dateFormat, false, context);
				} else if (dataFormatOptions.datePattern != null && !dataFormatOptions.datePattern.isEmpty()) {
					this.dateParser = Parsing.createDateParser(dataFormatOptions.datePattern, false, context);
				} else {
					this.dateParser = Parsing.createDateParser(context);			
				}
			}
			if (dataFormatOptions.datePattern != null && !dataFormatOptions.datePattern.isEmpty()) 
				this.dateFormat = new DateFormatSpec(dataFormatOptions.datePattern, context, -1, false).toDateFormat();
		}

		if (sourceType != targetType && !(sourceType.isNumeric() && targetType.isNumeric())) {
			
			if (targetType == DataType.DATE || targetType == DataType.STRING) {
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
		DataType type = this.sourceType;
		if (type == targetType) {
			if (dateFormat == null) return object;
			return DateUtil.normalizeDate((Long)object, dateFormat);
		}
		if (type.isNumeric() && targetType == DataType.DATE) {
			object = formatValue(type, object, formatter);
			type = DataType.STRING; 
		} else if (type == DataType.DATE && targetType.isNumeric()) {
			object = formatValue(type, object, formatter);
			type = DataType.STRING;
		}
		if (targetType == DataType.LONG)  {
			return toLong(type, object, formatters);
		} else if (targetType == DataType.DOUBLE)  {
			return toDouble(type, object, formatters);
		} else if (targetType == DataType.DATE)  {
			return parseDate(type, (String) object, dateParser, dateFormat);
		} else {
			return formatValue(type, object, formatter);
		}
	}


	static Long toLong(DataType type, Object object, NumberFormatters formatters) throws DataException {
		if (type == DataType.DOUBLE) {
			return Math.round((Double) object);
		}
		if (type == DataType.DATE) {
			return (Long) object;
		}
		try {
			return ValueParser.parseLongWith(object.toString(), formatters.helper, formatters.integerFormat, formatters.formatHelper, true);
		} catch (ParseException e) {
			// Long parse failed, try double
			try {
				double val = ValueParser.parseDoubleWith(object.toString(), formatters.helper, formatters.decimalFormat, formatters.formatHelper, true);
				if (val > Long.MAX_VALUE || val < Long.MIN_VALUE) return null;
				return Math.round(val);
			} catch (ParseException e2) {
				throw new DataException();				
			}
		}
	}


	static Double toDouble(DataType type, Object object, NumberFormatters formatters) throws DataException {
		if (type == DataType.LONG) return (double)(Long)object;
		if (type == DataType.DATE) return (double)(Long)object;
		try {
			return ValueParser.parseDoubleWith(object.toString(), formatters.helper, formatters.decimalFormat, formatters.formatHelper, true);
		} catch (ParseException e) {
			throw new DataException();			
		}
	}


	static Long parseDate(DataType type, String object, DebugFlags2 dateParser, DateFormat dateFormat) throws DataException {
		Date d = dateParser.parse(object);
		if (d == null) throw new DataException();
		Long ts = d.getTime();
		if (dateFormat != null) {
			ts = DateUtil.normalizeDate(ts, dateFormat);
		}
		return ts;
	}


	static String formatValue(DataType type, Object object, Format formatter) {
		return formatter.format(object);
	}
}
