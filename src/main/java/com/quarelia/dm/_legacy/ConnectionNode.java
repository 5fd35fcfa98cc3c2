package com.quarelia.dm._legacy;

import java.util.Collections;
import java.util.List;

/**
 * A node of the item tree that stands for a server connection ({@link ConnectionNodeFactory}): the connection's
 * details, whose server it names.
 */
public class ConnectionNode extends ItemNode<BlockBase> {

	public ServerUrlSettings connectionDetails;

	public ConnectionNode() {
	}

	public ConnectionNode(final ServerUrlSettings connectionDetails) {
		this.connectionDetails = connectionDetails;
	}

	@Override
	public String getKind() {
		return connectionDetails == null ? null : connectionDetails.serverURL;
	}

	@Override
	public List<BlockBase> loadChildren(final ItemTree tree) {
		return Collections.emptyList();
	}
}
