/*
 * A managed thread that traces its file with a fixed message prefix, then has its PageStore read
 * pages, printing any IOException.
 */
package com.quarelia;

import java.io.File;
import java.io.IOException;

import com.quarelia.util.ManagedThread;

class PageFileThread extends ManagedThread {

	private static final String messagePrefix;

	static {
		// decodes the obfuscated message prefix in place
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 110;
					break;
			}
			// Each character is XORed with 51 XOR a mask chosen by position modulo seven; the
			// length check before the do-while keeps an empty array from being indexed.
			chars[i] = (char) (chars[i] ^ (51 ^ mask));
			i++;
		} while (i < chars.length);
		messagePrefix = new String(chars).intern();
	}


	final File file;
	final PageStore pageStore;

	PageFileThread(final PageStore pageStore, final ThreadGroup threadGroup, final String name, final File file) {
		super(threadGroup, name);
		this.pageStore = pageStore;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			PageStore.peerName.trace(messagePrefix + file);
			pageStore.readPages();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

}
