package com.quarelia.datamodel;

import java.util.Date;

import org.thshsh.sas.FormatType;
import org.thshsh.sas.SasConstants;
import org.thshsh.sas.VariableType;
import org.thshsh.sas.xpt.VariableXpt;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemTimeZones;

public class SasVariableMapper {

	private final FormatSettings options;
	private final XptReaderOptions config;
	final VariableXpt variable;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		unpack("", '\u000f', strings);
		STRINGS = strings;
	}

	public SasVariableMapper(FormatSettings options, XptReaderOptions config, VariableXpt variable) {
		this.options = options;
		this.config = config;
		this.variable = variable;
	}

	public FieldMeta toColumnMeta(String key) {
		String currentKey = XptDataReader.getCurrentKey();
		
		FieldMeta result = new FieldMeta();

		result.name = variable.getName();

		String originalName = null;
		if (config.useVariableLabelInsteadOfName && variable.getLabel() != null && variable.getLabel().trim().length() > 0) {
			originalName = Messages.getMessage(STRINGS[0]) + STRINGS[1] + result.name;
			result.name = variable.getLabel();
		}

		result.extendedMeta = ExtendedMetaUtils.ofSourceAndDescription(key, originalName);

		mapping: {
			if (variable.getType() == VariableType.Character) {
				result.dataType = DataType2.STRING;
				if(currentKey==null) {
					break mapping;
				}
			}

			FormatType formatType = variable.getFormat().getType();
			
			switch (formatType) {

			case YEAR:
			case MONTH_YEAR:
			case QUARTER_YEAR:
			case WEEK_YEAR:
			case DATE:
				result.dataType = DataType2.DATE;
				result.formatOptions.datePattern = DatePatterns.datePattern(this.options.locale);
				if(currentKey==null) {
					break mapping;
				}
			case DATETIME:
				result.dataType = DataType2.DATE;
				result.formatOptions.datePattern = DatePatterns.dateTimePattern(this.options.locale);
				if(currentKey==null) {
					break mapping;
				}
			case TIME:
				result.dataType = DataType2.DATE;
				result.formatOptions.datePattern = DatePatterns.timePattern(this.options.locale);
				if(currentKey==null) {
					break mapping;
				}

			default:
				break;

			}
			
			result.dataType = DataType2.DOUBLE;
		}
		
		if(Bean.getRegistryInstance()==null) {
			XptDataReader.setCurrentKey("");
		}
		return result;
	}
	
	public Object toValue(Object value) {
		if(value==null) return null;

		if (variable.getType()==VariableType.Character) {
			String txt = value.toString().trim();
			if(txt.length() == 0) {
				return null;
			}
			return txt;
		}
		
		if(!(value instanceof Double)) return null;
		
		Double dbl = (Double)value;

		FormatType formatType = variable.getFormat().getType();
		switch (formatType) {
		case DATETIME:
			return Date.from(SasConstants.EPOCH.plusSeconds(dbl.longValue()).atZone(options.zoneId).toInstant()).getTime();
		case TIME:
			return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, (long)(dbl.doubleValue()*1000.0), options.timeZone);
		case DATE:
		case YEAR:
		case MONTH_YEAR:
		case QUARTER_YEAR:
		case WEEK_YEAR:
			return Date.from(SasConstants.EPOCH.toLocalDate().plusDays(dbl.longValue()).atStartOfDay().atZone(options.zoneId).toInstant()).getTime();
		default:
			break;

		}

		return dbl;
	}

	// Splits a packed text into length-prefixed chunks and decodes each into target.
	private static void unpack(String packed, int chunkLength, String[] target) {
		int count = 0;
		int pos = 0;
		if (packed.isEmpty()) return;
		while (true) {
			target[count++] = decode(packed.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos >= packed.length()) {
				return;
			}
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	// Reverses the character scrambling of an embedded string.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0: mask = 122; break;
			case 1: mask = 3; break;
			case 2: mask = 30; break;
			case 3: mask = 85; break;
			case 4: mask = 92; break;
			case 5: mask = 55; break;
			default: mask = 37; break;
			}
			chars[i] = (char) (chars[i] ^ (111 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
