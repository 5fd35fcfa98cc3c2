package com.quarelia.dm._legacy;

import java.util.Collections;
import java.util.List;

/**
 * A node of the item tree that groups connections ({@link ConnectionGroupNodeFactory}); it holds no blocks of its own.
 */
public class ConnectionGroupNode extends ItemNode<BlockBase> {

	public ConnectionGroupNode() {
	}

	@Override
	public String getKind() {
		return getDefaultName();
	}

	@Override
	public List<BlockBase> loadChildren(final ItemTree tree) {
		return Collections.emptyList();
	}
}
