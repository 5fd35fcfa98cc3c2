/*
 * Gives a ProcessLauncher3 the current JVM's maximum heap in megabytes as its memory figure and
 * passes every other constructor argument through unchanged. It also counts the process as wrapped
 * when RuntimeEnv says so, always throws a LocalizedException2 for the unsupported case, and uses
 * the proxy keys from ProxySettings as the system property keys. The three message parts are
 * filled once in the static initializer, before any instance exists.
 */
package com.quarelia.util;

import com.quarelia.RuntimeEnv;
import com.quarelia.AppInfo;
import com.quarelia.ProcessLauncher3;

import java.util.List;

public class HeapLimitedLauncher extends ProcessLauncher3 {
	public HeapLimitedLauncher(String longName,
	                           boolean overridden,
	                           boolean newGui,
	                           boolean appendsPath,
	                           String contentPath,
	                           List<String> sysProps,
	                           List<String> jvmArgs
	) throws Exception {
		// Bytes are divided by 1024 twice before the cast, so a 2147483648-byte maximum heap
		// becomes 2048.
		super(longName,
		      overridden,
		      newGui,
		      appendsPath,
		      (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024),
		      contentPath,
		      sysProps,
		      jvmArgs
		);
	}

	@Override
	protected boolean isWrapped() {
		// RuntimeEnv is checked first, and the superclass check runs only when it reports false.
		if (RuntimeEnv.isWrapped())
			return true;

		return super.isWrapped();
	}

	@Override
	protected Exception unsupported() throws Exception {
		String dir = AppInfo.getDirectory();
		// The method never returns normally: messages[0] and messages[1] surround the directory,
		// and messages[2] is formatted with the directory as its single argument.
		throw new LocalizedException2(messages[0] + dir + messages[1] +
		                              Messages.format(messages[2],
		                                              new Object[]{AppInfo.getDirectory()}));
	}

	@Override
	protected List<String> systemPropertyKeys() {
		return ProxySettings.proxyKeys;
	}

	private static final String[] messages;

	static {
		String[] parts = new String[3];
		int partIndex = 0;
		String src = "";
		int srcLength = "".length();
		char key = '3';
		int pos = -1;
		if (src.isEmpty()) {
			messages = parts;
		} else
		l1: while (true) {
			pos++;
			char[] chars = src.substring(pos, pos + key).toCharArray();
			int charsLength = chars.length;
			int idx = 0;
			int len = charsLength;
			char[] chars1 = chars;
			int seed = 1;
			int more;
			if (charsLength <= 1) {
				more = 0;
			} else {
				more = 1;
			}
			while (true) {
				if (more == 0) {
					int seed2 = seed;
					char[] chars2 = chars1;
					int idx2 = idx;
					while (true) {
						char[] chars3 = chars2;
						int idx3 = idx2;
						int seed3 = seed2;
						char ch = chars2[idx2];
						int mask;
						switch (idx % 7) {
							case 0:
								mask = 63;
								break;
							case 1:
								mask = 81;
								break;
							case 2:
								mask = 14;
								break;
							case 3:
								mask = 85;
								break;
							case 4:
								mask = 15;
								break;
							case 5:
								mask = 33;
								break;
							default:
								mask = 115;
								break;
						}
						chars3[idx3] = (char)(ch^(seed3^mask));
						idx++;
						if (seed != 0) {
							break;
						}
						seed2 = seed;
						chars2 = chars1;
						idx2 = seed;
					}
					more = 1;
					continue;
				}
				int len2 = len;
				char[] chars2 = chars1;
				int seed2 = seed;
				len = len2;
				if (len2 <= idx) {
					String str = new String(chars1).intern();
					int len3 = len;
					parts[partIndex++] = str;
					// The loop ends and publishes parts once pos reaches the end of the source.
					if ((pos += key) < srcLength) {
						key = src.charAt(pos);
						break;
					}
					messages = parts;
					break l1;
				}
				more = 0;
			}
		}
	}
}
