/*
 * Runs as a named ProfiledTask whose compute step hands its work to the event dispatch thread
 * through a BackgroundTaskCallback, and which reacts to two update signals by printing the owning
 * Watchdog's status or refreshing its snapshot. It reports itself as trusted and never retryable.
 */
package com.quarelia.pub;

import com.quarelia.util.ProfiledTask;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Task5;

class BackgroundTask extends ProfiledTask<Void> {

	final long timestamp;

	final Watchdog owner;

	private static final String[] strings;

	// Each chunk is XOR-masked; the char after a chunk holds the length of the next one.
	static {
		final int[] mask = { 74, 6, 92, 109, 110, 84, 96 };
		final String data = "";
		String[] decoded = new String[2];
		int count = 0;
		int length = 9;
		int pos = 0;
		if (data.length() > 0) while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (73 ^ mask[j % 7]));
			}
			// Interning makes each decoded string the canonical instance, which handleUpdate
			// relies on because it matches sources with == rather than equals.
			decoded[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length())
				break;
			length = data.charAt(pos);
			pos++;
		}
		strings = decoded;
	}

	BackgroundTask(final Watchdog owner, final String name, final long timestamp) {
		super(name);
		this.owner = owner;
		this.timestamp = timestamp;
	}

	@Override
	protected Void compute() {
		EdtUtil.invokeAndGet((Task5) new BackgroundTaskCallback(this));
		return null;
	}

	@Override
	protected boolean isRetryable() {
		return false;
	}

	@Override
	protected boolean isRetryable2() {
		return false;
	}

	@Override
	protected void handleUpdate(Object source) {
		// Both checks run independently and compare by identity, so a source must be the exact
		// interned instance to trigger a branch.
		if (source == strings[0]) {
			owner.printStatus();
		}
		if (source == strings[1]) {
			owner.snapshot.update();
		}
	}

	@Override
	public boolean isTrusted() {
		return true;
	}

}
