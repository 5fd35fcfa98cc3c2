/*
 * Starts a COM automation application on a worker thread, reads one property as text, parses it as
 * a double and returns it truncated to an int. COM is initialised for the thread before anything
 * else and released in the outer finally, so each initThread is paired with releaseThread even
 * when creating the application or parsing throws. The inner finally releases the component only
 * if it was created, first showing a delay task under the parent when there is one and then
 * possibly waiting.
 */
package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ResultTask;
import com.quarelia.util.Tracer;

import java.awt.Component;

class ComApplicationQueryTask extends ResultTask<Integer> {
	
	final Component parent;
	
	ComApplicationQueryTask(Component parent) {
		this.parent = parent;
	}
	
	@Override
	public Integer call() throws Exception {
		// Read before COM is set up; a non-null path later forces the wait before release even
		// when a parent is given.
		String comPath = ComBridge.getComPath();

		// initialize COM for this thread
		Tracer.trace(lookups[3]);
		ComBridge.instance.initThread();
		int value;
		try {
			// create the application component
			ActiveXComponent connection = null;
			// Picks which message key the delay task shows; it stays false if reading or parsing
			// the property throws.
			boolean succeeded = false;
			try {
				connection = ExcelAutomation.createApplication();

				// read the numeric property
				double valueDouble = Double.parseDouble(connection.getProperty(lookups[1]).getString());
				// The cast truncates toward zero, so 14.9 gives 14 and -2.5 gives -2.
				value = (int) valueDouble;
				succeeded = true;

			} finally {
				if (connection != null) {
					try {
						if (parent != null) {
							FileDialogs.runTask(parent, Messages.get(succeeded ? lookups[4] : lookups[2]), new DelayTask(this));
						}
						// Waits 2 * 2500 = 5000 units of sleepFor when there is no parent to show
						// the delay task, or when a COM path was found.
						if (parent == null || comPath != null) {
							// wait before releasing the component
							ThreadUtil.sleepFor(2 * 2500);
						}
						// release the component
						ComBridge.releaseComponent(connection);
					} catch (Exception e) {
						// print and ignore
						e.printStackTrace();
					}
				}
			}

		} finally {
			// release COM for this thread
			ComBridge.instance.releaseThread();
		}
		Tracer.trace(lookups[0]);
		return value;
	}

	/**
	 * Filled once by the static block below; the trace and message keys and the property name
	 * above are taken from it by index.
	 */
	private static final String[] lookups;

	static {
		String[] decoded = new String[5];
		int count = 0;
		// first packed block
		String packed = "";
		int pos = -1;
		int length = 39;
		// Each packed block is a run of segments: the first segment has a fixed length, and after
		// each segment the next char gives the length of the following one, which pos++ then steps
		// over.
		if (packed.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + length), 17);
			if ((pos += length) >= packed.length()) {
				break;
			}
			length = packed.charAt(pos);
		}
		// second packed block
		packed = "";
		pos = -1;
		length = 41;
		if (packed.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + length), 75);
			if ((pos += length) >= packed.length()) {
				break;
			}
			length = packed.charAt(pos);
		}
		lookups = decoded;
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven values by index mod 7,
	 * so index 8 uses the same mask as index 1.
	 */
	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 120;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 67;
				break;
			case 4:
				mask = 91;
				break;
			case 5:
				mask = 24;
				break;
			default:
				mask = 17;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
