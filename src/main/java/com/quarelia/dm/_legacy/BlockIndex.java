package com.quarelia.dm._legacy;

/**
 * The nodes that a group node holds, found by the names of their blocks (see {@link BlockDiagramPanel}).
 */
public class BlockIndex {

	private final ModelNode group;

	BlockIndex(ModelNode group) {
		this.group = group;
	}

	/** The data of the held node whose block has the name, or null where the group holds none of that name. */
	public DatasetValue findBlock(String name) {
		for (ModelNode child : group.getChildren()) {
			if (name != null && name.equals(child.getState().name)) {
				return new DatasetValue(child);
			}
		}
		return null;
	}
}
