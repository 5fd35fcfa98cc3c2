package com.quarelia.datamodel;

import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;

import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ValidationException;

public class SqlHelper
{
	public static void validateParameters(final ParamTemplate template) throws ValidationException
	{
		final String finalCmd = ParamTemplate.getCommandText();
		final Iterator iterator = template.parts.iterator();
		while (iterator.hasNext())
		{
			final SourceListener part = (SourceListener) iterator.next();
			try
			{
				if (containsForbiddenKeyword(part.getText()))
				{
					final String partName = part.getName();
					throw new ValidationException(SqlHelper.decodedStrings[9] + partName);
				}
			}
			catch (final ValidationException e)
			{
				throw rethrow(e);
			}
			if (finalCmd == null)
			{
				break;
			}
		}
	}

	static boolean containsForbiddenKeyword(final String value)
	{
		return value.contains(SqlHelper.decodedStrings[0]) || value.contains(SqlHelper.decodedStrings[6]) || value.contains(SqlHelper.decodedStrings[7]) || value.contains(SqlHelper.decodedStrings[8]);
	}

	static ValidationException throwFieldError(final TemplateField field) throws ValidationException
	{
		final String fieldName = field.getName();
		final String fieldText = field.getText();
		throw new ValidationException(SqlHelper.decodedStrings[5] + fieldName + SqlHelper.decodedStrings[10] + fieldText + SqlHelper.decodedStrings[2]);
	}

	static String escapeSqlString(final String value)
	{
		return "" + StringEscapeUtils.escapeSql(value) + "";
	}

	static String booleanToSql(final Boolean value)
	{
		return value ? SqlHelper.decodedStrings[3] : SqlHelper.decodedStrings[4];
	}

	static String formatNumber(final Number number)
	{
		return SizeAndTimeFormatter.forLocale(Locales.NEUTRAL).getOneDecimalFormat().format(number);
	}

	final static String decodedValue;
	private static final String[] decodedStrings;

	// Decodes the two encoded string tables into decodedStrings
	static
	{
		final String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0002';
		int index = -1;
		int key = 17;
		boolean lastTable = false;
		if (encoded.length() > 0) while (true)
		{
			index++;
			final char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 84;
						break;
					case 1:
						mask = 108;
						break;
					case 2:
						mask = 18;
						break;
					case 3:
						mask = 90;
						break;
					case 4:
						mask = 1;
						break;
					case 5:
						mask = 84;
						break;
					default:
						mask = 46;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < encodedLength)
			{
				partLength = encoded.charAt(index);
				continue;
			}
			if (lastTable)
			{
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u0014';
			index = -1;
			key = 44;
			lastTable = true;
		}
		decodedStrings = decoded;
		decodedValue = decodedStrings[1];
	}

	private static ValidationException rethrow(ValidationException x)
	{
		return x;
	}
}
