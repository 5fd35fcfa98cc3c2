/*
 * A named condition that reads a version string from a BinaryWritable and compares it with the
 * running version. There are two shared instances: PRIMARY accepts when the current version is
 * older than the stored one, and SECONDARY accepts when it is newer. A missing or blank value is
 * accepted. An unreadable value, an unparseable version or an unknown current version is warned
 * about and rejected. The static block fills STRINGS before creating the instances, because the
 * constructor reads STRINGS for the condition name.
 */
package com.quarelia;

import com.quarelia.bean.Diagnostics;
import com.quarelia.dm._legacy.StartupState;
import com.quarelia.util.BinaryWritable;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Version;

class PropertyMatcher extends NamedCondition {
	static final PropertyMatcher PRIMARY;
	static final PropertyMatcher SECONDARY;
	private static final String[] STRINGS;

	/**
	 * Selects the table entries used for the condition name and the stored key, and the direction
	 * of the version comparison.
	 */
	private final boolean primary;

	static {
		// Decodes the string table, then creates the shared instances.
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = ' ';
		int offset = -1;
		// Both branches assign STRINGS before creating the instances, which the constructor
		// requires.
		if (dataLength == 0) { STRINGS = decoded; PRIMARY = new PropertyMatcher(true); SECONDARY = new PropertyMatcher(false); } else outer: while (true) {
			int seed = 63;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int table = -1;
			while (true) {
				int currentTable = table;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int phase;
				if (charCount <= 1) {
					phase = 0;
				} else {
					phase = 1;
				}
				while (true) {
					if (phase != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentTable) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									STRINGS = decoded;
									PRIMARY = new PropertyMatcher(true);
									SECONDARY = new PropertyMatcher(false);
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0019';
									offset = -1;
									break;
							}
							seed = 56;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							table = 0;
							break;
						}
						phase = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int position = index;
					while (true) {
						char ch = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 15;
								break;
							case 1:
								mask = 65;
								break;
							case 2:
								mask = 5;
								break;
							case 3:
								mask = 92;
								break;
							case 4:
								mask = 71;
								break;
							case 5:
								mask = 71;
								break;
							default:
								mask = 16;
								break;
						}
						// Each char is XORed with the running key and a mask picked by its index
						// modulo 7.
						target[position] = (char) (ch ^ (mixKey ^ mask));
						index++;
						if (key != 0) {
							phase = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						position = key;
					}
				}
			}
		}
	}

	PropertyMatcher(boolean primary) {
		super(primary ? STRINGS[3] : STRINGS[6]);
		this.primary = primary;
	}

	@Override
	public boolean accepts(BinaryWritable w) {
		// The startup level is read up front, but only the secondary path uses it, recording
		// diagnostics when it is zero.
		int level = StartupState.level();
		String s;
		try {
			String key = primary ? STRINGS[4] : STRINGS[2];
			s = Clock2.readValue(key, w);
		} catch(CodedException ex) {
			// The warning message starts with the primary flag, printed as true or false.
			ErrorReporter2.warn(primary + STRINGS[5], (Object) ex);
			return false;
		}

		// An absent or whitespace-only value sets no version limit, so the condition holds.
		if (s == null || s.trim().length() == 0) {
			return true;
		}

		Version parsed = Version.parse(s);
		if (parsed == null) {
			ErrorReporter2.warn(primary + STRINGS[0], (Object) s);
			return false;
		}

		// defaultValue() is public and non-final, so a subclass can supply a different reference
		// version.
		Version current = defaultValue();
		if (current == null) {
			ErrorReporter2.warn(primary + STRINGS[1], (Object) BuildInfo.describe());
			return false;
		}

		// PRIMARY returns the comparison directly; only SECONDARY reaches the diagnostics step.
		if (primary) {
			return current.isOlderThan(parsed);
		}

		boolean newer = current.isNewerThanVersion(parsed);
		if (level == 0) {
			Diagnostics.record(new String[3]);
		}
		return newer;
	}

	public Version defaultValue() {
		return Version.current();
	}
}
