/*
 * Converts the text of one column's cells into typed values. DATE columns become epoch-millisecond
 * Longs through a lazily built date format, LONG and DOUBLE columns are parsed with the context
 * locale, and any other type stays text, optionally with HTML stripped. Failed parses go through
 * reportFailure, which shows at most one notice per column name for each parser through the static
 * reportValueError. Other callers can also use reportValueError directly, passing their own
 * details.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.TextTableParser;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TextUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class FieldValueParser {
	
	private final FieldMeta column;
	private final FormatSettings context;
	private final Set<String> reportedNames=new HashSet<>(); // prevent duplicate reports of the same issue
	private final Set<String> invalidNames=new HashSet<>(); // Prevent frequent reports of the same issue.
	/**
	 * Built on the first DATE value and reused for every later value, so the format choice is
	 * fixed for this parser's lifetime.
	 */
	private DebugFlags2 dateFormat;
	
	public FieldValueParser(FieldMeta column, FormatSettings context) {
		int counter=FlowState.getValue();
		this.column=column;
		this.context=context;
		if (com.quarelia.bean.Bean.getMarker()==null) {
			counter++;
			FlowState.setValue(counter);
		}
	}

	public Object parse(final String strValue) {

		int counter=FlowState.getLevel();
		Object typedValue=null;
		
		// Null input yields null for every column type, and nothing is reported.
		if (strValue==null) {
			// do nothing
		} else if (column.dataType==DataType2.DATE) {

			if (dateFormat==null) {
				if (column.formatOptions.datePattern!=null) {
					dateFormat=DebugFlags2.forPattern(column.formatOptions.datePattern,true, context);
					// A non-zero FlowState level makes the context's default date format replace
					// the one built from the column's pattern.
					if (counter!=0) {
						dateFormat=DebugFlags2.forContext(context);
					}
				} else {
					dateFormat=DebugFlags2.forContext(context);
				}
			}
			Date parseResult=dateFormat.parse(strValue);
			if(parseResult!=null) {
				// Dates are returned as milliseconds since the epoch, boxed as a Long.
				typedValue=parseResult.getTime();
			} else {
				reportFailure(strValue);
			}
			
		} 
		else if (column.dataType==DataType2.LONG) {
			try {
				Long longValue = NumberParser.parseLong(strValue, context.locale, null);
				// Detects longs that a double cannot hold exactly. For example, 9007199254740993
				// becomes 9007199254740992.0, so the round trip differs and a notice is shown once
				// per column. The parsed long is still returned unchanged.
				if ((long) longValue.doubleValue()!=longValue.longValue()) {
					if (invalidNames.add(column.name)) { // prevent frequent reports of the same problem
						MessageDialogs.showNotice(strings[2], strings[8]+column.name+strings[0]+strValue+strings[6]);
					}
				}
				typedValue=longValue;
			} catch (ParseException e) {reportFailure(strValue);}
			
		} 
		else if (column.dataType==DataType2.DOUBLE) {
			try {
				typedValue=NumberParser.parseDouble(strValue, context.locale, null);
			} catch (ParseException e) {reportFailure(strValue);}
			
		} 
		else { // not a type we recognize - treat as a string
			// removeHTMLMarkup is a Boolean, so a null setting counts as false and the text is
			// kept as is.
			if (Boolean.TRUE.equals(column.formatOptions.removeHTMLMarkup)) {
				typedValue = WebPageSource.stripHtml(strValue);
			}  else {
				typedValue=strValue;
			}
		}

		return typedValue;
	}
	
	private void reportFailure(final Object strValue) {
		
		// Set.add returns false for a column name already seen, so only the first failure per
		// column produces a notice.
		if (!reportedNames.add(column.name)) {
			return;
		}

		FieldValueParser.reportValueError(column.name, column.dataType, strValue, null, context);
	}

	/** Reports a value that could not be read as the given type. */
	public static void reportValueError(final String columnName, 	final DataType2 type, final Object strValue, 
			final String details, FormatSettings context) {
		
		// Non-string values are always reported. Strings are reported only when TextTableParser
		// does not treat them as null or empty.
		if (!(strValue instanceof String) || !TextTableParser.isNullOrEmptyValue((String)strValue, true)) { // do not report null or empty values
			final String typeTitle=type.title;
			String title=strings[3]+columnName+strings[1]+typeTitle+strings[5];
			String moreDetails=details;
			// Caller-supplied details take priority. Otherwise the raw string, cut to 1000
			// characters, is shown.
			if (moreDetails==null && strValue instanceof String) { // truncate long values
				moreDetails=TextUtils.truncate((String)strValue, 1000);
			}
			
			if (moreDetails!=null) title+=strings[7]+moreDetails+strings[6];
			MessageDialogs.showNotice(strings[4],title);
		}
	}

	private static final String[] strings;

	// decodes the string table
	static {
		final String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\u008f';
		int pos = -1;
		int key = 93;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 122;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 69;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 17;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (!lastPart) {
				data = "";
				dataLength = "".length();
				chunkLength = '"';
				pos = -1;
				key = 63;
				lastPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

}
