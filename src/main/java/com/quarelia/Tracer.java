/*
 * Resolves an optional location from a runtime property whose name sits in a static string table
 * and caches the result. That location, or two environment variables, decides whether diagnostics
 * are active. When they are active, report prints an AWTError's stack trace and calls
 * dumpDiagnostics. Under the trace flag, it also runs an external command and waits up to one
 * minute for it. dumpDiagnostics prints a raw property value and describes resources found under a
 * loaded root, with every message and name taken from the table the static initializer fills.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.awt.AWTError;
import java.io.FileNotFoundException;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

@Deferred(eager = false, value = { Resource.class, ResourceLoader2.class }, reason = "Used only upon error - won't trigger classloading during normal startup")
public class Tracer {
	// Null means no lookup has happened yet, while an empty Optional records that the lookup found
	// nothing, so the property is read only once; volatile lets other threads see the stored
	// result.
	private static volatile Optional<String> cached;
	private static String override = null;

	public static String getLocation() {
		// The volatile field is read once into a local so the null check and the return see the
		// same value; two threads may both run lookup, which only repeats the same read.
		Optional<String> result = cached;
		if (result == null) {
			result = lookup();
			cached = result;
		}
		return result.orElse(null);
	}

	private static Optional<String> lookup() {
		String location = asStaticRef(5);
		location = RuntimeEnv.getPropertyOrDefault(location, null);
		// Warns only when a location is set but the two environment variables are not both
		// present, and prints the whole environment map.
		if ((location != null) && (!isEnvSet())) {
			System.err.println(asStaticRef(9) + location + asStaticRef(18) + System.getenv());
		}
		return Optional.ofNullable(location);
	}

	private static boolean isEnvSet() {
		// Both variables must be present; if either is missing, the result is false.
		return (System.getenv(asStaticRef(15)) != null) && (System.getenv(asStaticRef(10)) != null);
	}

	private static String mark;

	/** The mark that bean methods read on entry (ExportSettings2.hashCode); null until one is noted. */
	public static String enter() {
		return mark;
	}

	/** Notes the mark (ExportSettings2.hashCode, where no bean registry is installed). */
	public static void note(String value) {
		mark = value;
	}

	public static boolean isActive() {
		// Either a resolved location or both environment variables enable reporting.
		return (getLocation() != null) || isEnvSet();
	}

	public static void report(AWTError awtError) {
		if (!isActive()) {
			return;
		}
		awtError.printStackTrace();
		dumpDiagnostics();
		try {
			if (FeatureFlags2.isTrace()) {
				System.err.println(asStaticRef(6));
				Process p = Runtime.getRuntime().exec(asStaticRef(3));
				// If the wait times out, done is false and exitValue throws
				// IllegalThreadStateException, which the catch below prints.
				boolean done = p.waitFor(1, TimeUnit.MINUTES);
				System.err.println(asStaticRef(11) + done);
				int exit = p.exitValue();
				System.err.println(asStaticRef(0) + exit);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void dumpDiagnostics() {
		if (!isActive()) {
			return;
		}
		try {
			if (FeatureFlags2.isTrace()) {
				try {
					System.err.println(asStaticRef(14));
					String jsonRaw = RuntimeEnv.getProperty(asStaticRef(12), null);
					System.err.println(asStaticRef(19));
					System.err.println(jsonRaw);
					System.err.println(asStaticRef(13));
				} catch (Throwable t) {
					System.err.println(asStaticRef(16));
					t.printStackTrace();
				}
				try {
					System.err.println(asStaticRef(2));
					Resource appRoot = ResourceLoader2.load(asStaticRef(1));
					appRoot.open();
					for (Resource childH : appRoot.find(new String[] { asStaticRef(7) })) {
						childH.open();
						System.err.println(childH);
						System.err.println(asStaticRef(4));
						System.err.println(childH.describe(Integer.MAX_VALUE));
					}
					System.err.println(asStaticRef(17));
				} catch (Throwable t) {
					System.err.println(asStaticRef(20));
					// A missing file is printed as one line instead of a full stack trace.
					if (t instanceof FileNotFoundException) {
						System.err.println(t);
					} else {
						t.printStackTrace();
					}
				}
			} else {
				System.err.println(asStaticRef(8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void setOverride(String s) {
		override = s;
	}

	public static String getOverride() {
		return override;
	}

	private static final String asStaticRef(int i) {
		return Tracer.strings[i];
	}

	// Holds 21 entries filled in order by the static initializer, and asStaticRef indexes it
	// directly.
	private static final String[] strings = new String[21];
	// Decodes the string table: two length-prefixed segments, each with its own key
	static {
		String src = "";
		int srcLength = src.length();
		char chunkLength = 6;
		int key = 31;
		boolean secondSegment = false;
		int pos = -1;
		int count = 0;
		// Each chunk's chars are XORed with the segment key and a position mask, and the char
		// after a chunk gives the next chunk's length; for example, key 31 at position 0 uses 31 ^
		// 55 = 40. pos restarts at -1 because the loop increments it before reading.
		if (src.length() != 0) while (true) {
			pos++;
			String temp = src.substring(pos, pos + chunkLength);
			char[] chars = toCharArray(temp);
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ xorMask(i)));
				i++;
			} while (i < chars.length);
			String result = new String(chars).intern();
			strings[count++] = result;
			pos += chunkLength;
			if (pos < srcLength) {
				chunkLength = src.charAt(pos);
			} else if (!secondSegment) {
				src = "";
				srcLength = src.length();
				chunkLength = 11;
				key = 117;
				secondSegment = true;
				pos = -1;
			} else {
				break;
			}
		}
		// Clears the cache so the first getLocation call performs the lookup.
		Tracer.cached = null;
	}

	private static final char[] toCharArray(String s) {
		return s.toCharArray();
	}

	private static final int xorMask(int pos) {
		// The mask repeats every seven characters, so position 7 uses the same value as position
		// 0.
		switch (pos % 7) {
		case 0:
			return 55;
		case 1:
			return 47;
		case 2:
			return 62;
		case 3:
			return 58;
		case 4:
			return 31;
		case 5:
			return 99;
		default:
			return 82;
		}
	}
}
