/*
 * Time-zone constants, all set once in the static initializer, plus accessors that chain to two
 * sources. systemDefault(), system2() and system() all end at TimeZoneHolder.getDefaultZone().
 * fixedZone() and namedZone() both return the fixedZone field, so namedZone() does not return the
 * namedZone field.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.util.TimeZone;

public class SystemTimeZones {
	@SeeAlso("com.quarelia.util.regional.SystemTimeZoneCache.getDefault()")
	public static TimeZone systemDefault() {
		return TimeZoneHolder.getDefaultZone();
	}
	
	@SeeAlso("com.quarelia.util.regional.TimeZones._system()")
	public static TimeZone system2() {
		return systemDefault();
	}
	
	public static TimeZone system() { return system2(); }
	
	public static TimeZone fixedZone() { return fixedZone; }
	
	public static TimeZone namedZone() { return fixedZone(); }
	
	public final static TimeZone fixedZone;
	public final static TimeZone namedZone;
	public final static TimeZone systemZone;
	/** The zone of the default format settings. */
	public final static TimeZone DEFAULT;
	/** The zone of the standard format settings: the fixed zone. */
	public final static TimeZone STANDARD;
	
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final Bean[] initialOverrides = new Bean[2];
		final String data = "";
		final int dataLength = "".length();
		int segmentLength = '\r';
		// Installs a two-slot array of null Beans before the zones are built. The overrides
		// declaration further down has no initializer, so this earlier assignment survives class
		// initialization.
		setOverrides(initialOverrides);
		int position = -1;
		// Decodes the length-prefixed string table
		while (!data.isEmpty()) {
			position++;
			final char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 3;
						break;
					case 1:
						mask = 47;
						break;
					case 2:
						mask = 76;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 21;
						break;
					default:
						mask = 1;
						break;
				}
				chars[index] = (char) (chars[index] ^ (42 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			break;
		}
		// decoded[1] supplies the fixed zone's ID, and decoded[0] is the name looked up for
		// namedZone.
		fixedZone = new FixedTimeZone(0, decoded[1]);
		namedZone = TimeZones.getTimeZoneOrFallback(decoded[0]);
		// systemZone, DEFAULT and STANDARD are the same object as fixedZone; systemZone does not
		// come from systemDefault().
		systemZone = fixedZone;
		DEFAULT = systemZone;
		STANDARD = fixedZone;
	}
	
	public static void setOverrides(final Bean[] overrides) { SystemTimeZones.overrides = overrides; }
	public static Bean[] getOverrides() { return overrides; }
	
	private static Bean[] overrides;
}
