package com.quarelia;

import java.lang.reflect.Field;
import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ObjectWalker;

/**
 * Merges the list entries of a streamed chunk into the response so far ({@link FieldMerger}), and reports what
 * two chunks give differently.
 */
class Reporter {

	private Reporter() {
	}

	/**
	 * Adds the entries of the chunk's list ({@code onto}) to the target's list ({@code from}): an entry with the
	 * index of an entry already there is merged into it as the rest of the chunk is, the others are added.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void mergeLists(Bean target, Field field, ArrayList onto, ArrayList from) {
		if (onto == null) {
			return;
		}
		if (from == null) {
			target.setField(field, new ArrayList(onto));
			return;
		}
		for (Object item : onto) {
			Object same = null;
			if (item instanceof IndexedItem3 && ((IndexedItem3) item).hasIndex()) {
				int index = ((IndexedItem3) item).getIndex();
				for (Object old : from) {
					if (old instanceof IndexedItem3 && ((IndexedItem3) old).hasIndex() && ((IndexedItem3) old).getIndex() == index) {
						same = old;
						break;
					}
				}
			}
			if (same != null) {
				ObjectWalker.walk(item, same, new FieldMerger(field));
			} else {
				from.add(item);
			}
		}
	}

	/** Reports a value of a chunk that differs from the one merged before it. */
	static void log(String message) {
		AppLog.warn(message);
	}
}
