package com.quarelia.dm._legacy;

import com.jacob.com.ComThread;
import com.jacob.com.LibraryLoader;
import com.quarelia.FeatureFlags2;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.Platform;
import com.quarelia.util.res.Files2;

class JacobLoader {
	private static Boolean jacobReady;

	private static final String[] strings = new String[7];

	// Decode the string table from its two encoded blobs
	static {
		int count = decodeStrings("", '\u0015', 75, 0);
		decodeStrings("", '\u0006', 76, count);
	}

	static boolean isJacobAvailable() {

		if (!FeatureFlags2.isAutoUpdate()) return false;

		if (jacobReady!=null) return jacobReady; 

		if (Thread.currentThread()!=ThreadChecker.uiThread) {
			// Delegate to the UI thread
			return ThreadChecker.uiThread.invoke(new JacobAvailabilityTask(), strings[0]);
		}

		if (jacobReady!=null) return jacobReady; 

		if (!Platform.isGui()) {
			jacobReady = false;
			return jacobReady;
		}
		
		////////// The following bit is do-able only in the UI thread ///////////////

		{
			try {

				Class.forName(strings[2]); // Tests loading the class

				String k = strings[3];
				String v = LibraryLoader.getPreferredDLLName();
				System.setProperty(k, Files2.getResourceFile(strings[5]+v+strings[4], strings[1]).getPath());

				LibraryLoader.loadJacobLibrary();

				ComThread.startMainSTA();
				ThreadUtil.setThreadName(ComThread.mainSTA,ThreadUtil.addSuffix(strings[6]));
				jacobReady = true; 
			} catch (Exception e) {
				jacobReady = false;
			}
		}

		return jacobReady;
	}

	/**
	 * Decodes the length-prefixed chunks of an encoded blob into the string table.
	 * @return the next free slot in the table
	 */
	private static int decodeStrings(String blob, int firstLength, int seed, int slot) {
		int pos = 0;
		int length = firstLength;
		if (blob.length() == 0) return slot;
		while (true) {
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0: mask = 60; break;
					case 1: mask = 78; break;
					case 2: mask = 5; break;
					case 3: mask = 108; break;
					case 4: mask = 81; break;
					case 5: mask = 20; break;
					default: mask = 34; break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
			}
			strings[slot++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return slot;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}
}
