package com.quarelia;

import com.quarelia.util.CipherUtils;

public class EnabledSetting {

	private static final String[] settingKeys;
	private static final String enabledKey;

	static {
		// Decode the string constants.
		String[] decoded = new String[2];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0007';
		int offset = -1;
		if (source.length() == 0) {
			settingKeys = decoded;
			enabledKey = EnabledSetting.settingKeys[1];
		} else decode: while (true) {
			offset++;
			char[] chunkChars = source.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chunkChars.length;
			int pos = 0;
			int end = charCount;
			char[] buffer = chunkChars;
			int key = 4;
			int phase;
			if (charCount <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					int mixKey = key;
					char[] target = buffer;
					int at = pos;
					while (true) {
						char[] out = target;
						int outAt = at;
						int mix = mixKey;
						char ch = target[at];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 49;
								break;
							case 1:
								mask = 5;
								break;
							case 2:
								mask = 63;
								break;
							case 3:
								mask = 39;
								break;
							case 4:
								mask = 112;
								break;
							case 5:
								mask = 11;
								break;
							default:
								mask = 49;
								break;
						}
						out[outAt] = (char) (ch ^ (mix ^ mask));
						pos++;
						if (key != 0) {
							break;
						}
						mixKey = key;
						target = buffer;
						at = key;
					}
					phase = 1;
					continue;
				}
				int endCopy = end;
				char[] bufferCopy = buffer;
				int keyCopy = key;
				end = endCopy;
				if (endCopy <= pos) {
					String value = new String(buffer).intern();
					int endAgain = end;
					decoded[count++] = value;
					if ((offset += chunkLength) < sourceLength) {
						chunkLength = source.charAt(offset);
						break;
					}
					settingKeys = decoded;
					enabledKey = EnabledSetting.settingKeys[1];
					break decode;
				}
				phase = 0;
			}
		}
	}

	public static void enable() {
		if (isEnabled()) return; // already enabled
		String v = CipherUtils.encryptText2(String.valueOf(true), ReentrantGate.defaultKey);
		KeyValueStore.putValue(settingKeys[0], v);
	}

	public static boolean isEnabled() {
		String v = KeyValueStore.getValue(enabledKey, null);
		v = ReentrantGate.decrypt(v);
		if (v==null) return false;
		return Boolean.valueOf(v).booleanValue();
	}

}
