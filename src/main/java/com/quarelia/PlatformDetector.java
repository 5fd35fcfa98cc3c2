/*
 * Answers questions about the host operating system and JVM by reading system properties whose
 * keys, and the values compared against them, come from the indexed strings table. Most name
 * checks go through getOsName, which lowercases and trims the name, and then test a prefix or
 * substring. Version checks use a regex to take digits only from the start of a version property.
 * Combined checks such as isUnixLike, isWindows7OrLater and getCurrentOs are built from the single
 * checks. The table is filled once in the static initializer.
 */
package com.quarelia;

import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformDetector {

	private PlatformDetector() {
	}

	/**
	 * Lowercasing with RuntimeEnv.defaultLocale makes the prefix test ignore case; an unset
	 * property gives false instead of an exception.
	 */
	public static boolean isMac() {
		final String s = System.getProperty(strings[0]);
		if (s == null) {
			return false;
		}
		return s.toLowerCase(RuntimeEnv.defaultLocale).startsWith(strings[6]);
	}

	public static boolean isMacWithFlag() {
		if (!isMac()) {
			return false;
		}
		// Only reached on a Mac, so the flag property is never read on other systems.
		if (!hasMatchingVmFlag()) {
			return false;
		}
		return true;
	}

	public static boolean hasMatchingVmFlag() {
		// The property must be set, since a null value makes the equalsIgnoreCase call throw.
		return System.getProperty(strings[5]).equalsIgnoreCase(
			strings[11]);
	}

	public static boolean isUnixLike() {
		if (isLinux()) {
			return true;
		}
		if (isMac()) {
			return true;
		}
		return false;
	}

	/**
	 * True if the normalized name starts with any of six table prefixes; they are tried in turn
	 * and the first match returns.
	 */
	public static boolean isLinux() {
		final String s = getOsName();
		if (s == null) {
			return false;
		}
		if (s.startsWith(strings[8])) {
			return true;
		}
		if (s.startsWith(strings[3])) {
			return true;
		}
		if (s.startsWith(strings[20])) {
			return true;
		}
		if (s.startsWith(strings[12])) {
			return true;
		}
		if (s.startsWith(strings[2])) {
			return true;
		}
		if (s.startsWith(strings[1])) {
			return true;
		}
		return false;
	}

	public static boolean isWindowsXp() {
		final String s = getOsName();
		if (s == null) {
			return false;
		}
		// Both substrings must be present: the Windows marker at strings[16] and a second marker;
		// if either is missing, the result is false.
		if (s.indexOf(strings[16]) < 0) {
			return false;
		}
		if (s.indexOf(strings[18]) >= 0) {
			return true;
		}
		return false;
	}

	public static boolean isWindowsServer() {
		final String s = getOsName();
		if (s == null) {
			return false;
		}
		if (s.indexOf(strings[16]) < 0) {
			return false;
		}
		if (s.indexOf(strings[22]) >= 0) {
			return true;
		}
		return false;
	}

	public static boolean isSolaris() {
		final String s = getOsName();
		if (s == null) {
			return false;
		}
		if (s.indexOf(strings[13]) < 0) {
			return false;
		}
		if (s.indexOf(strings[21]) >= 0) {
			return true;
		}
		return false;
	}

	public static boolean isWindowsVista() {
		// Any -1 from the version parsers fails the equality test, so an unparsable version is
		// never reported as a match.
		return isWindows() && (getOsMajorVersion() == 6)
			&& (getOsMinorVersion() == 0);
	}

	public static boolean isWindows7() {
		return isWindows() && (getOsMajorVersion() == 6)
			&& (getOsMinorVersion() == 1);
	}

	public static int getOsMajorVersion() {
		final String s = System.getProperty(strings[9]);
		// The property must be non-null for matcher to work; a match that starts later in the
		// string, for example at index 3, is rejected below.
		final Matcher m = Pattern.compile(strings[4])
			.matcher(s);
		if (!m.find()) {
			return -1;
		}
		if (m.start() > 0) {
			return -1; // not at beginning
		}

		return Integer.parseInt(m.group());
	}

	public static int getOsMinorVersion() {
		final String s = System.getProperty(strings[9]);
		// Anchored the same way as getOsMajorVersion, but returns capture group 1, so this pattern
		// must define a group.
		final Matcher m = Pattern.compile(strings[15])
			.matcher(s);
		if (!m.find()) {
			return -1;
		}
		if (m.start() > 0) {
			return -1; // not at beginning
		}

		return Integer.parseInt(m.group(1));
	}

	public static int getJavaMinorVersion() {
		final String s = System.getProperty(strings[7]);
		final Matcher m = Pattern.compile(strings[23])
			.matcher(s);
		if (!m.find()) {
			return -1;
		}
		if (m.start() > 0) {
			return -1; // not at beginning
		}

		return Integer.parseInt(m.group(1));
	}

	/**
	 * A name marker match returns true at once; otherwise a Windows name falls through to the
	 * version test, where any major version of 5 or more counts.
	 */
	public static boolean isWindowsXpOrLater() {
		{
			final String s = getOsName();
			if (s == null) {
				return false;
			}
			if (s.indexOf(strings[16]) < 0) {
				return false;
			}
			if (s.indexOf(strings[10]) >= 0) {
				return true;
			}
		}

		final int v = getOsMajorVersion();
		if (v >= 5) {
			return true;
		}

		return false;
	}

	public static boolean isWindows() {
		final String s = getOsName();
		if (s == null) {
			return false;
		}
		return s.indexOf(strings[16]) >= 0;
	}

	/**
	 * Resolves where FeatureFlags2 was loaded from to a file path, normalizes it and looks for a
	 * table substring; any failure, such as a non-file URL, ends in the catch and gives false.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isInAppBundle() {
		if (!isWindows()) {
			return false;
		}

		try {

			final Class c = FeatureFlags2.class;

			final ProtectionDomain pd = c.getProtectionDomain();
			if (pd == null) {
				return false;
			}

			final CodeSource cs = pd.getCodeSource();
			if (cs == null) {
				return false;
			}

			final URL url = cs.getLocation();
			final URI uri = url.toURI();
			final Path path = Paths.get(uri);
			String s = path.toString();
			// Forward slashes become backslashes so the substring test sees one separator style.
			s = s.replace('/', '\\');
			s = s.toLowerCase(RuntimeEnv.defaultLocale);

			if (s.contains(strings[19])) {
				return true;
			}

			return false;
		} catch (final Exception x) {
			return false;
		}
	}

	public static boolean isWindowsVistaOrLater() {
		return isWindows() && (getOsMajorVersion() >= 6);
	}

	public static boolean isWindows7OrLater() {
		// Major and minor are tested separately: for example 6.1 passes and 6.0 fails.
		return isWindows() && (getOsMajorVersion() >= 6)
			&& (getOsMinorVersion() >= 1);
	}

	/**
	 * Returns null when the property is unset, which is why every caller checks for null first.
	 */
	public static String getOsName() {
		final String s = System.getProperty(strings[14]);
		if (s == null) {
			return null;
		}
		return s.toLowerCase(RuntimeEnv.defaultLocale).trim();
	}

	/**
	 * The order of tests sets the precedence. An OS that matches none of them is printed to stderr
	 * and gives null, so callers must handle null.
	 */
	public static CheckItemListener getCurrentOs() {
		if (PlatformDetector.isWindows()) {
			return CheckItemListener.WINDOWS;
		} else if (PlatformDetector.isMac()) {
			return CheckItemListener.MAC;
		} else if (PlatformDetector.isLinux()) {
			return CheckItemListener.LINUX;
		} else {
			final String p1 = strings[14];
			final String p2 = System.getProperty(p1);
			System.err.println(strings[17]
				+ p2);
			return null;
		}
	}

	/**
	 * Each entry is referenced by its fixed position, so reordering the table changes what every
	 * method checks.
	 */
	private static final String[] strings;

	// Decodes the string table: each chunk is XORed with a segment key and a 7-entry mask.
	static {
		final String[] strings_ = new String[24];
		int i = 0;
		String data = "";
		int dataLength = data.length();
		int pos = -1;
		int chunkLength = 7;
		// Walks data in chunks: the character after each chunk gives the next chunk's length, and
		// a second segment with its own key ends the loop through break outer.
		if (dataLength == 0) strings = strings_; else outer: while (true) {
			int key = 104;
			String chunk = data.substring(++pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				final int currentMode = mode;
				final char[] charArray = chunk.toCharArray();
				final int charCount = charArray.length;
				int index = 0;
				int checkDone = (charCount <= 1) ? 0 : 1;
				while (true) {
					if (checkDone != 0) {
						if (charCount <= index) {
							final String value = (new String(charArray)).intern();
							switch (currentMode) {
							case 0:
								strings_[i++] = value;
								pos += chunkLength;
								if (pos < dataLength) {
									chunkLength = data.charAt(pos);
									break;
								}
								strings = strings_;
								break outer;
							default:
								strings_[i++] = value;
								pos += chunkLength;
								if (pos < dataLength) {
									chunkLength = data.charAt(pos);
									continue outer;
								}
								data = "";
								dataLength = data.length();
								chunkLength = 4;
								pos = -1;
								break;
							}
							key = 73;
							chunk = data.substring(++pos, pos + chunkLength);
							mode = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					final char c = charArray[index];
					final int column = index % 7;
					char mask;
					switch (column) {
					case 0:
						mask = 15;
						break;
					case 1:
						mask = 38;
						break;
					case 2:
						mask = 83;
						break;
					case 3:
						mask = 11;
						break;
					case 4:
						mask = 65;
						break;
					case 5:
						mask = 73;
						break;
					default:
						mask = 99;
						break;
					}
					// Each character is XORed with key XOR mask, and the mask cycles every seven
					// characters by column.
					charArray[index] = (char) (c ^ (key ^ mask));
					index++;
					checkDone = 1;
				}
			}
		}
	}
}
