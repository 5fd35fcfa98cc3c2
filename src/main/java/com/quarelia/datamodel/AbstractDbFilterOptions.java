/*
 * Base bean of the filter options of a database filter block: a subclass turns its options into a
 * filter condition on a named field and describes itself, and uses parseValue to convert its text
 * values into the field's type with the block's formats. The base holds no fields, so its
 * equality, hash and copy members have nothing to compare or copy. Its error messages come from a
 * string table filled when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Filter2;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.ParseException;
import java.util.Date;

@TypeInfo(group="DataManagerApi", value="DbFilterOptions")
@TypeReference(AnyValueDbFilterOptions.class)
public abstract class AbstractDbFilterOptions extends ReflectiveBean {
	private static final String[] STRINGS;

	// Decodes the class's string constants at load time
	static {
		// Each chunk of the encoded text is XORed character by character with the key combined
		// with the seven-entry mask. The character after a chunk gives the next chunk's length,
		// and a second block with its own key follows once the first is used up.
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\'';
		int pos = -1;
		int key = 100;
		boolean lastBlock = false;
		int[] mask = {91, 115, 44, 47, 6, 10, 68};
		if (encoded.length() > 0) while(true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char)(chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
			} else if(!lastBlock) {
				encoded = "";
				encodedLength = encoded.length();
				chunkLength = '"';
				pos = -1;
				key = 74;
				lastBlock = true;
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}

	public AbstractDbFilterOptions() { }

	public abstract Filter2 createCondition(String fieldName, FieldType2 fieldType, FormatSettings format) throws DataException3;

	public abstract void fillDescription(FilterCondition outDescription);

	/**
	 * Null text gives null. TEXT gives the text itself, DATE gives a Date in the format's time
	 * zone, and NUMBER gives a Long or else a Double. A text that parses as neither a date nor a
	 * number throws DataException3, and any other field type is a state error.
	 */
	protected final Object parseValue(String value, FieldType2 fieldType, FormatSettings format) throws DataException3 {
		if(value == null) {
			return null;
		}

		try {
			if(fieldType == FieldType2.TEXT) {
				return value;
			} else if(fieldType == FieldType2.DATE) {
				Date out = DateFormatCache.parseWithZone(value, format.timeZone);
				if(out != null) return out;
				
				throw new DataException3(value + STRINGS[2]);
			} else if(fieldType == FieldType2.NUMBER) {
				// A whole number stays exact as a Long; the text is tried as a double only when
				// the long parse throws.
				try {
					return SizeAndTimeFormatter.forLocale(format.locale).parseLong(value);
				} catch (NumberFormatException e) {
					// Keep trying
				} catch (ParseException e) {
					// Keep trying
				}

				try {
					return SizeAndTimeFormatter.forLocale(format.locale).parseDouble(value);
				} catch (NumberFormatException e) {
					throw new DataException3(value + STRINGS[0]);
				} catch (ParseException e) {
					throw new DataException3(value + STRINGS[0]);
				}

			} else {
				throw new IllegalStateException(STRINGS[3] + fieldType + STRINGS[1]); 
			}

		} catch(NumberFormatException e) {
			// A NumberFormatException from elsewhere in the parse is rethrown unchanged.
			throw passThrough(e);
		}
	}

	/**
	 * With no fields at this level, any two options compare equal here and all hash to 1, which
	 * keeps equality and hash consistent.
	 */
	@Override
	@MethodAnnotation
	public boolean hasEqualFields(Bean obj, NullResultPolicy filterForNested) {
		AbstractDbFilterOptions other = (AbstractDbFilterOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFieldsUnfiltered(Bean obj) {
		AbstractDbFilterOptions other = (AbstractDbFilterOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	public AbstractDbFilterOptions(AbstractDbFilterOptions copyFrom, ArgumentHolder marker) { }

	@MethodAnnotation
	protected void copyFields(AbstractDbFilterOptions copyFrom) { }

	/** The name most subclasses copy the base's fields by. */
	protected void copyBaseFrom(AbstractDbFilterOptions copyFrom) { copyFields(copyFrom); }

	private static <E extends Exception> E passThrough(E exc) { return exc; }
}
