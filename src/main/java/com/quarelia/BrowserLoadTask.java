/*
 * Runs on a managed thread to load the URL held in messages[3] into a pooled JxBrowser instance
 * and then hand that browser back to BrowserPool. After the load call it waits 500 ms, releases
 * the browser when BrowserPool.disposing is set, and adds it to BrowserPool.idleBrowsers. Any
 * Throwable is printed to standard error together with the browser and reported through
 * ErrorReporter2.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ManagedThread3;
import com.quarelia.util.ThreadUtil;

class BrowserLoadTask extends ManagedThread3 {

	final Browser browser;

	private static final String[] messages;

	// decode the packed messages; the second block uses its own mask
	static {
		// Holds the four strings that runTarget reads as messages[0] to messages[3]; index counts
		// how many segments have been decoded so far.
		String[] values = new String[4];
		int index = 0;
		String data = "";
		int length = "".length();
		int current = '\u0014';
		int cursor = -1;
		int mask = 84;
		boolean lastBlock = false;

		// Each block is a run of length-prefixed segments. The first segment's length is the
		// starting value of current, and each later length is read from the char just before that
		// segment. Every char is XORed with the block's mask and with a key that cycles on
		// position % 7.
		if (data.length() > 0) while (true) {
			cursor++;
			char[] buffer = data.substring(cursor, cursor + current).toCharArray();
			int position = 0;

			do {
				buffer[position] ^= mask ^ ((position % 7) == 0 ? 23
						: ((position % 7) == 1 ? 43
								: ((position % 7) == 2 ? 86 : ((position % 7) == 3 ? 30 : ((position % 7) == 4 ? 12
										: ((position % 7) == 5) ? 35 : 28)))));
				position++;
			} while (position < buffer.length);

			values[index++] = new String(buffer).intern();

			// Moves cursor to the length char of the next segment; the cursor++ at the top of the
			// loop then steps past that char.
			if ((cursor = cursor + current) < length) {
				current = data.charAt(cursor);
				continue;
			}

			if (lastBlock)
				break;

			// After the first block is used up, switches to the second block, which has its own
			// mask of 51 and a first segment length of 10.
			lastBlock = true;
			data = "";
			length = "".length();
			current = '\n';
			cursor = -1;
			mask = 51;
		}

		messages = values;
	}

	BrowserLoadTask(String name, Browser browser) {
		super(name);
		this.browser = browser;
	}

	@Override
	public void runTarget() {
		String[] data = StringsHelper.getFlags();
		try {
			browser.loadURL(messages[3]);
			ThreadUtil.sleep(500); // wait before the browser is released or returned to idleBrowsers
			if (BrowserPool.disposing) {
				// The release call passes false as its second argument.
				BrowserPool.release(browser, false);
				if (data == null)
					return;
			}
			BrowserPool.idleBrowsers.add(browser);
		} catch (Throwable e) {
			// The message is built from messages[2], the browser, messages[1] and the exception
			// message, and messages[0] is passed to the reporter as context.
			System.err.println(messages[2] + browser + messages[1] + e.getMessage());
			ErrorReporter2.report(e, messages[0]);
		}
	}
}
