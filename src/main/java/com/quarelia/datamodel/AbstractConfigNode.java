/*
 * Holds the common state of a configuration node (its field metadata, label, position index, depth
 * and parent list) and serves the node accessors from it. The two shorter constructors funnel into
 * the four-argument one. When a FormattedColumn is given, they take the spec and column index from
 * it.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.Objects;

public abstract class AbstractConfigNode implements ConfigNode {

	static {
		if (AbstractConfigNode.getSharedLabel() != null)
			AbstractConfigNode.setSharedLabel("");
	}

	public final String name;
	public final FieldMeta owner;
	public Integer index;
	public int depth;
	public final IndexedItemList parent;

	public AbstractConfigNode(FormattedColumn property, IndexedItemList parent) {
		this(property, 0, parent);
	}

	/**
	 * A null property gives a node with null kind, null index and null label, while keeping the
	 * supplied depth and parent.
	 */
	public AbstractConfigNode(FormattedColumn property, int depth, IndexedItemList parent) {
		this(property != null
				? property.getSpec() : null, depth, property != null ? Integer.valueOf(property.columnIndex) : null,
				parent);
	}

	public AbstractConfigNode(FieldMeta kind, int depth, Integer index, IndexedItemList parent) {
		String string = AbstractConfigNode.getSharedLabel();
		this.owner = kind;
		this.depth = depth;
		this.index = index;
		// The label is read from the metadata once, so it stays null when no metadata is given.
		this.name = kind != null ? kind.name : null;
		this.parent = parent;
		if (Bean.getRegistryInstance() == null) {
			AbstractConfigNode.setSharedLabel("");
		}
	}

	@Override
	public Integer getIndex() {
		return this.index;
	}

	@Override
	public FieldMeta getKind() {
		return this.owner;
	}

	@Override
	public String getLabel() {
		return this.name;
	}

	public int getDepth() {
		return this.depth;
	}

	/**
	 * Identity rests on index alone. Nodes with equal indexes, or with both indexes null, are
	 * equal and hash alike, whatever their label, kind or depth.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.index);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof AbstractConfigNode)) {
			return false;
		}
		AbstractConfigNode other = (AbstractConfigNode) obj;
		return Objects.equals(this.index, other.index);
	}

	@Override
	public void setIndex(int i) {
		this.depth = i;
	}

	@Override
	public void setLimit(int i) {
		this.index = i;
	}

	public static void setSharedLabel(String label) {
		sharedLabel = label;
	}

	public static String getSharedLabel() {
		return sharedLabel;
	}

	private static String sharedLabel;
}
