/*
 * Pairs an HttpRequest2 with a timestamp and orders entries by timestamp alone, oldest first.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;

public class TimedEntry implements Comparable {
	public final HttpRequest2 value;
	public final long timestamp;
	public TimedEntry(HttpRequest2 value, long timestamp) {
		super();
		StateFlag.get();
		this.value = value;
		this.timestamp = timestamp;
		if (Bean.getInstance() == null) {
			StateFlag.set("");
		}
	}

	@Override
	public int compareTo(Object o) {
		// Explicit comparisons avoid overflow from subtracting large timestamps; an argument that
		// is not a TimedEntry throws ClassCastException.
		if (this.timestamp < ((TimedEntry)o).timestamp) return -1;
		else if (this.timestamp > ((TimedEntry)o).timestamp) return 1;
		else return 0;
	}
}
