/*
 * Runnable that starts a labelled background task for a view, passing a NotifyTask built around
 * itself; the label's message key is computed once at class load.
 */
package com.quarelia.standardviews;

import com.quarelia.util.BackgroundTasks;
import com.quarelia.util.Messages;

/** Starts a background task for the target view when it is enabled and has a table. */
class AsyncRefreshTask implements Runnable {

	final ViewContext2 target;

	AsyncRefreshTask(ViewContext2 target) {
		this.target = target;
	}

	public @Override
	void run() {

		// Both conditions are checked on each run, so a view with refresh disabled or no context
		// table starts no task.
		if (target.refreshEnabled && target.getContextTable() != null) {
			BackgroundTasks.start(target, Messages.getString(LABEL), new NotifyTask(this));
		}
	}

	private static final String LABEL;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0 && chars.length <= 1) {
			chars[i] = (char) (chars[i] ^ (26 ^ mask(i)));
			i++;
		}
		while (i < chars.length) {
			// Each char is XORed with 26 combined with mask(i), whose values repeat every seven
			// positions; the result is interned as LABEL.
			chars[i] = (char) (chars[i] ^ (26 ^ mask(i)));
			i++;
		}
		LABEL = new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0: return 70;
			case 1: return 48;
			case 2: return 92;
			case 3: return 28;
			case 4: return 112;
			case 5: return 8;
			default: return 55;
		}
	}
}
