/*
 * Abstract collector that keeps, in insertion order, only the FileLocationOptions2 items its
 * subclass's accept approves, and exposes them as a read-only view; it also holds a static stage
 * value settable from outside.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ItemCollector2 {

	private final ArrayList<com.quarelia.FileLocationOptions2> items = new ArrayList<>();

	public final boolean add(com.quarelia.FileLocationOptions2 item) {
		boolean added = accept(item);
		if (added) {
			items.add(item);
		}
		return added;
	}

	protected abstract boolean accept(com.quarelia.FileLocationOptions2 item);

	public List<com.quarelia.FileLocationOptions2> getItems() {
		return Collections.unmodifiableList(items);
	}

	private static int stage;

	public static void setStage(int stage) {
		ItemCollector2.stage = stage;
	}

	public static int getStage() {
		return stage;
	}

	public static int stageCode() {
		if (getStage() == 0) {
			return 103;
		}
		return 0;
	}

	static {
		// At class load the stage is 0, so stageCode returns 103, this test fails, and the stage
		// stays 0.
		if (stageCode() == 0) {
			setStage(112);
		}
	}
}
