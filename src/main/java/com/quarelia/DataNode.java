package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * The node of a table's field as the item lists take it ({@link PersistentItemList}): an {@link AbstractNode} that
 * keeps, per owner, whether the field is enabled there.
 */
public class DataNode<T> extends AbstractNode<T> {

	private final Map<Key2, Boolean> enabled = new HashMap<Key2, Boolean>();

	public DataNode() {
	}

	public DataNode(DataTable2 container, String name, int index, CaseInsensitiveName renderable) {
		super(container, name, index, renderable);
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
	public DataNode<T> resolve() {
		return this;
	}
}
