/*
 * Holds an expiry date in epoch milliseconds, two flags and a message, and computes a default
 * expiry for a given time zone. The message is looked up through Messages from an entry of a
 * string table built when the class loads. Equality, hashing and copying cover all four public
 * fields.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.Messages;

import java.util.Calendar;
import java.util.TimeZone;

public class ExpiryWarning extends Bean {
	/**
	 * Milliseconds since the epoch; stays 0 when the no-argument constructor is used.
	 */
	public long date;
	public boolean requireServerTime = false;
	public boolean allowWithWarning = false;
	public String message;
	private static final String[] STRINGS;

	// String table decoded at class load
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0016';
		int pos = -1;
		if (encodedLength > 0) while (true) {
			pos++;
			decoded[count++] = decodeChunk(encoded.substring(pos, pos + chunkLength));
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

	private static String decodeChunk(String chunk) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 43;
				break;
			case 1:
				mask = 4;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 74;
				break;
			case 4:
				mask = 118;
				break;
			case 5:
				mask = 31;
				break;
			default:
				mask = 15;
				break;
			}
			chars[index] = (char) (chars[index] ^ (45 ^ mask));
		} while (++index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Sets only the message; date stays 0 and both flags stay false.
	 */
	public ExpiryWarning() {
		message = Messages.getString(STRINGS[1]);
	}

	/**
	 * Unlike the no-argument constructor, this one also fills in the date from the current clock
	 * in tz.
	 */
	public ExpiryWarning(TimeZone tz) {
		this.message = Messages.getString(STRINGS[0]);
		this.date = computeExpiryDate(tz);
	}

	/**
	 * Reads the clock once, adds one month, then one day, then truncates to the day in tz. For
	 * example, 15 January 14:30 becomes 15 February 14:30, then 16 February 14:30, then 16
	 * February 00:00.
	 */
	public static long computeExpiryDate(TimeZone tz) {
		long date = System.currentTimeMillis();
		date = DateTimeUtil.addField(tz, date, Calendar.MONTH, 1);
		date = DateTimeUtil.addField(tz, date, Calendar.DAY_OF_MONTH, 1);
		date = DateTimeUtil.truncateToDay(tz, date);
		return date;
	}

	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(Bean obj, NestedFilter filterForNested) {
		ExpiryWarning other = (ExpiryWarning) obj;
		// The nested filter is not used because no field here is a nested bean. The primitives
		// compare by value, and the message compares with equals, where null matches only null.
		if (date != other.date) {
			return false;
		}
		if (requireServerTime != other.requireServerTime) {
			return false;
		}
		if (allowWithWarning != other.allowWithWarning) {
			return false;
		}
		if (message != other.message && (message == null || other.message == null || !message.equals(other.message))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(Bean obj) {
		ExpiryWarning other = (ExpiryWarning) obj;
		if (date != other.date) {
			return false;
		}
		if (requireServerTime != other.requireServerTime) {
			return false;
		}
		if (allowWithWarning != other.allowWithWarning) {
			return false;
		}
		if (message != other.message && (message == null || other.message == null || !message.equals(other.message))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Each field is folded in with a 31 multiplier. The long is reduced by xoring its two
		// 32-bit halves, and the booleans map to 1231 or 1237, as in Boolean.hashCode.
		return (((1 * 31 + (int) (date ^ date >>> 32)) * 31 + (requireServerTime ? 1231 : 1237)) * 31
				+ (allowWithWarning ? 1231 : 1237)) * 31 + (message == null ? 0 : message.hashCode());
	}

	/**
	 * Field-by-field copy; the String message is shared, which is harmless since strings are
	 * immutable.
	 */
	public ExpiryWarning(ExpiryWarning copyFrom, CopyMarker marker) {
		date = copyFrom.date;
		requireServerTime = copyFrom.requireServerTime;
		allowWithWarning = copyFrom.allowWithWarning;
		message = copyFrom.message;
	}

	@GeneratedMember
	protected void assignFrom(ExpiryWarning copyFrom) {
		date = copyFrom.date;
		requireServerTime = copyFrom.requireServerTime;
		allowWithWarning = copyFrom.allowWithWarning;
		message = copyFrom.message;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new ExpiryWarning(this, null);
	}

}
