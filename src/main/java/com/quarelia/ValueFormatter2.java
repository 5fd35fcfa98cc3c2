package com.quarelia;

import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatUtil;
import com.quarelia.util.ThreadLocalFormat;

class ValueFormatter2 {

	/**
	 * Try to format and then parse the value, reporting any failure in the process.
	 */
	static double roundTripValue(AbstractVisualNode getter, double value) {
		// Format the value
		String s;
		
		try {
			s = formatValue(getter, value);
		} catch (Exception ex) {
			ErrorReporter2.report((Object) (strings[1] + value + strings[3] + describeFormat(getter)), (Throwable) ex);
			return value;
		}
		
		// Parse the value
		try {
			return parseValue(getter, s, value);
		} catch (Exception ex) {
			ErrorReporter2.report((Object) (strings[2] + s + strings[5] + value + strings[4] + describeFormat(getter)), (Throwable) ex);
			return value;
		}
	}

	private static String describeFormat(AbstractVisualNode getter) {
		StringBuilder sb = new StringBuilder(1024);
		
		// Get the current measure's formatter
		Format f = getter.getMetrics().getValueFormatHolder().get();
		
		sb.append(f.getClass());
		sb.append(" ");
		sb.append(f);

		
		// If it's a wrapping LenientDateFormat, unwrap it
		if (f instanceof LenientDateFormat) {
			f = ((LenientDateFormat)f).getDelegate();

			sb.append(strings[6]);
			sb.append(f.getClass());
			sb.append(" ");
			sb.append(f);
		}
		
		// If it's a SimpleDateFormat, give the pattern
		if (f instanceof SimpleDateFormat) {
			SimpleDateFormat sdf = (SimpleDateFormat)f;
			
			// Add its pattern
			sb.append(strings[0]);
			sb.append(sdf.toPattern());

			sb.append(strings[7]);
			sb.append(sdf.toLocalizedPattern());
		}
		
		// Generate and return the description
		return sb.toString();
	}


	static String formatValue(AbstractVisualNode getter, double value) {
		// Get the formatter for this measurement

		ThreadLocalFormat ntf = getter.getMetrics().getValueFormatHolder();
		
		if (getter instanceof DateRangeSeries) {
			// A date - format as such
			DateFormatProvider dfp = (DateFormatProvider) getter.getMetrics();
			
			long time = DateUtil.timeFor((long)value, dfp);
			
			return ntf.get().format(new Date(time));
		} else {
			// Format as a number
			
			// But what kind?
			try {
				if (getter instanceof DescriptiveStatistics) {
					// Format the number, retaining decimal places
					Format format = ntf.get();
					return FormatUtil.formatWith((NumberFormat) format, value);
				} else {
					// Just an integer
					Format format = ntf.get();
					return ((NumberFormat) format).format(Math.round(value));
				}
			} catch (NumberFormatException nfe) {
				throw unwrapError(nfe);
			}
		}
	}
	
	private static NumberFormatException unwrapError(NumberFormatException nfe) {
		// Returns the exception unchanged
		return nfe;
	}

	static double parseValue(AbstractVisualNode getter, String s, double oldValue) {
		// Get the formatter for this measurement
		ThreadLocalFormat ntf = getter.getMetrics().getValueFormatHolder();
		try {
			if (getter instanceof DateRangeSeries) {
				Date date = (Date)FormatUtil.parseWith(ntf.get(), s);
				return date.getTime();
			} else {
				Number n = (Number)FormatUtil.parseWith(ntf.get(), s);
				return n.doubleValue();
			}
		} catch (ParseException ex) {
			return oldValue;
		} catch (NumberFormatException ex) {
			return oldValue;
		}
	}


	private static final String[] strings;

	static {
		// Decode the obfuscated string table, stored in two parts
		String[] decoded = new String[8];
		int[] masks = {62, 12, 64, 3, 69, 52, 86};
		String[] data = {"", ""};
		int[] firstLengths = {9, 13};
		int[] keys = {51, 87};
		int count = 0;
		for (int part = 0; part < data.length; part++) {
			int chunkLength = firstLengths[part];
			int pos = -1;
			if (!data[part].isEmpty()) while (true) {
				pos++;
				char[] chars = data[part].substring(pos, pos + chunkLength).toCharArray();
				for (int j = 0; j < chars.length; j++)
					chars[j] = (char) (chars[j] ^ (keys[part] ^ masks[j % 7]));
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data[part].length())
					break;
				chunkLength = data[part].charAt(pos);
			}
		}
		strings = decoded;
	}
}
