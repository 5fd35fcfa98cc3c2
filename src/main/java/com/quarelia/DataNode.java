package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * The node of a table's field (found by {@link DataTable2#getNode(int)}) that keeps, per owner, whether the field is
 * enabled there.
 */
public class DataNode {

	private final String name;

	private final Map<Key2, Boolean> enabled = new HashMap<Key2, Boolean>();

	public DataNode(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Whether the field is enabled for the owner; enabled where the owner has not said. */
	public boolean checkOptions(final Key2 owner) {
		return isEnabled(owner, true);
	}

	/** Whether the field is enabled for the owner; {@code enabledRoot} where the owner has not said. */
	public synchronized boolean isEnabled(final Key2 owner, final boolean enabledRoot) {
		final Boolean value = enabled.get(owner);
		return value == null ? enabledRoot : value.booleanValue();
	}

	public synchronized void setEnabled(final Key2 owner, final boolean value) {
		enabled.put(owner, Boolean.valueOf(value));
	}

	/** The node that stands for this field now: the node itself. */
	public DataNode resolve() {
		return this;
	}

	@Override
	public String toString() {
		return name;
	}
}
