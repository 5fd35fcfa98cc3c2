package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TypeTokens;

class NumberConverter extends AbstractConverter {

	protected final SizeAndTimeFormatter numberParser;
	
	NumberConverter(final FormatSettings context, final ErrorFactory errors, final SizeAndTimeFormatter numberParser) {
		super(TypeTokens.NUMBER, context, errors);
		this.numberParser = numberParser;
	}

	private static final String[] messages;

	// Decodes the packed texts of two blocks, each block with its own key
	static {
		final String[] texts = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0003';
		int key = 94;
		boolean lastBlock = false;
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || pos < chars.length) {
				decodeFirst = false;
				final int mask;
				switch (pos % 7) {
					case 0: mask = 87; break;
					case 1: mask = 2; break;
					case 2: mask = 80; break;
					case 3: mask = 73; break;
					case 4: mask = 16; break;
					case 5: mask = 47; break;
					default: mask = 25; break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			texts[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
			} else if (lastBlock) {
				break;
			} else {
				packed = "";
				packedLength = "".length();
				partLength = '%';
				key = 23;
				lastBlock = true;
				offset = -1;
			}
		}
		messages = texts;
	}

	@Override
	public Object convert(Object obj) throws ConversionException {

		// Null values pass through
		if (obj==null) return null;

		// String values are cleaned, and empty ones become null
		if (obj instanceof String) {
			final String val = StringUtil.trim((String)obj);
			if (val.length()==0) return null;
			obj = val;
		}

		// Only numbers and strings are accepted
		if (!(obj instanceof Number) && !(obj instanceof String)) {
			final Object invalid = obj;
			throw errorFactory.create(Messages.lookup(messages[3]),()->ObjectFormatter.format(invalid,context));
		}
		
		// String values are parsed as doubles
		if (obj instanceof String)
			try {
				obj = new Double(numberParser.parseDouble((String)obj));
			} catch (final Exception e) {
				ErrorReporter3.reportWithCaller(e);
				final Object unparsed = obj;
				throw errorFactory.create(Messages.lookup(messages[2]),()->""+ObjectFormatter.format(unparsed,context)+"",e);
			}
		if (!(obj instanceof Double)) obj = new Double(((Number)obj).doubleValue());

		final double d = (Double)obj;

		// Reject infinite and NaN values
		if (Double.isInfinite(d)) throw errorFactory.create(Messages.lookup(messages[2]),()-> Messages.lookupText(messages[1]));
		if (Double.isNaN(d)) throw errorFactory.create(Messages.lookup(messages[2]),()-> messages[0]);

		// Reject values outside the accepted range
		if((d < TypeTokens.MIN_NUMBER) || (d > Double.MAX_VALUE))
			throw errorFactory.create(Messages.lookup(messages[2]),()-> Messages.lookupText(messages[4]));

		return obj;
	}

}
