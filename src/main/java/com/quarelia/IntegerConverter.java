package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TypeTokens;

/**
 * The converter of a whole-number value (TypeTokens.INTEGER, kept as a Long), the twin of
 * NumberConverter: texts are parsed with the number parser, numbers must be whole and within
 * the range of a long.
 */
class IntegerConverter extends AbstractConverter {

	protected final SizeAndTimeFormatter numberParser;

	IntegerConverter(final FormatSettings context, final ErrorFactory errors, final SizeAndTimeFormatter numberParser) {
		super(TypeTokens.INTEGER, context, errors);
		this.numberParser = numberParser;
	}

	@Override
	public Object convert(Object obj) throws ConversionException {

		// Null values pass through
		if (obj == null) return null;

		// String values are cleaned, and empty ones become null
		if (obj instanceof String) {
			final String val = StringUtil.trim((String) obj);
			if (val.length() == 0) return null;
			try {
				return Long.valueOf(numberParser.parseLong(val));
			} catch (final Exception e) {
				ErrorReporter3.reportWithCaller(e);
				throw errorFactory.create(Messages.get("Not a whole number"), () -> ObjectFormatter.format(val, context), e);
			}
		}

		// Only numbers are accepted
		if (!(obj instanceof Number)) {
			final Object invalid = obj;
			throw errorFactory.create(Messages.get("Not a whole number"), () -> ObjectFormatter.format(invalid, context));
		}
		if (obj instanceof Long) return obj;
		if (obj instanceof Integer || obj instanceof Short || obj instanceof Byte) return Long.valueOf(((Number) obj).longValue());

		// Other numbers must be whole and within the range of a long
		final double d = ((Number) obj).doubleValue();
		if (Double.isNaN(d) || Double.isInfinite(d) || d != Math.rint(d) || d < Long.MIN_VALUE || d > Long.MAX_VALUE
				|| (d == 0x1p63 && (obj instanceof Double || obj instanceof Float || ((Number) obj).longValue() < 0))) {
			final Object invalid = obj;
			throw errorFactory.create(Messages.get("Not a whole number"), () -> ObjectFormatter.format(invalid, context));
		}
		return Long.valueOf(((Number) obj).longValue());
	}

}
