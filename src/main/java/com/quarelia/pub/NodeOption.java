package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.bean.RectBean;

/**
 * An option kept for one node of a document, named by an {@link EmptyNode} of the node's owner: read and set like
 * every option of a panel source ({@link #get(PanelSource)}, {@link #set(PanelSource, Object)}), with the readers
 * that its callers use.
 */
public class NodeOption<T> extends OptionValue<T> {

	public NodeOption(String name) {
		super(name);
	}

	/** The node's value as bounds, or null where it holds none. */
	public RectBean getRect(EmptyNode node) {
		final Object value = get((PanelSource) node);
		return value instanceof RectBean ? (RectBean) value : null;
	}

	/** The same as {@link #getRect(EmptyNode)}. */
	public RectBean fetch(EmptyNode node) {
		return getRect(node);
	}

	/** Whether the node's value is true. */
	public boolean getBoolean(EmptyNode node) {
		return Boolean.TRUE.equals(get((PanelSource) node));
	}

	/**
	 * Sets the node's value in the table's document and gives the change that tells of it, or null where the node
	 * held that value already.
	 */
	public ChangeEvent2 createChange(DataTable2 table, EmptyNode node, T value) {
		return setScoped(table, (PanelSource) node, null, value);
	}

	/** The node's own value, or null where it holds none (as {@link #lookup(PanelSource, com.quarelia.Key2)}). */
	public T lookup(EmptyNode node) {
		return lookup((PanelSource) node, (com.quarelia.Key2) null);
	}

	/** The node's value as a number, or 0 where it holds none. */
	public int lookupInt(EmptyNode node) {
		return lookupInt(node, null, 0);
	}

	/** Sets the node's value (the same as {@link #set(PanelSource, Object)}). */
	public void put(EmptyNode node, T value) {
		set((PanelSource) node, value);
	}
}
