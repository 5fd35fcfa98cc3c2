package com.quarelia.datamodel;

import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.BuiltinFormats;

import com.quarelia.util.ErrorReporter2;

public class OmniServer {

	private static final SortedSet<String> countries;
	
	private static final String[] strings;
	
	static {
		// Decodes the string table from two encoded blocks of length-prefixed chunks.
		String[] results = new String[14];
		int count = 0;
		String input = "";
		int inputLength = "".length();
		char chunkLength = '\u0002';
		int position = -1;
		int seed = 102;
		boolean lastBlock = false;
		if (input.length() > 0) while (true) {
			position++;
			char[] chars = input.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 77;
					break;
				default:
					mask = 21;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			results[count++] = new String(chars).intern();
			if ((position += chunkLength) < inputLength) {
				chunkLength = input.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			input = "";
			inputLength = "".length();
			chunkLength = '\u0002';
			position = -1;
			seed = 73;
			lastBlock = true;
		}

		strings = results;
		countries = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		SortedSet<String> countrySet = countries;
		String[] table = strings;
		countrySet.add(table[3]);
		countries.add(table[6]);
		countries.add(table[1]);
		countries.add(table[4]);
		countries.add(table[12]);
		countries.add(table[10]);
		countries.add(table[7]);
		countries.add(table[9]);
	}

	public static String getFormat(final int excelFormatId, final Locale locale) {
		
		// Countries in the list use the built-in formats directly.
		
		if (isCountryInList(locale)) {
			String format = lookupBuiltin(excelFormatId);
			if (format == null) {
				return null;
			}
			
			return format;
		}

		// Elsewhere try the format table first and fall back to the built-in formats.
		String format = ExcelFormats.lookup(excelFormatId);
		
		if (format != null) {
			return format;
		}
		
		format = lookupBuiltin(excelFormatId);
		if (format != null) {
			ErrorReporter2.log((Object) (strings[11] + excelFormatId + strings[0] + format + ""));
		}
		
		return format;
	}

	private static boolean isCountryInList(final Locale locale) {
		String country = locale.getCountry();
		if (country == null || country.length() == 0) return false;
		return countries.contains(country);
	}

	private static String lookupBuiltin(int excelFormatId) {
		String format = BuiltinFormats.getBuiltinFormat(excelFormatId);
		if (format == null) {
			return null;
		}
		
		if (format.contains(strings[5]) && !format.contains(strings[8])) {
			format = format.replace(strings[13], strings[2]);
		}
		
		return format;
	}
}
