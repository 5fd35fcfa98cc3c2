/*
 * Stack of Entry2 values that is safe across threads, because each method synchronizes on the
 * instance.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

class HistoryStack {

	private final ArrayList<Entry2> items = new ArrayList<Entry2>();

	synchronized void push(Entry2 historyEntry) {
		items.add(historyEntry);
		
	}

	/** Pops last item from the stack. */
	synchronized void pop() {
		// On an empty stack, remove(-1) throws IndexOutOfBoundsException.
		items.remove(items.size() - 1);
		
	}

	synchronized List<Entry2> snapshot() {
		return new ArrayList<Entry2>(items);
	}
}
