package com.quarelia.dm._legacy;

/**
 * Takes the keys that end an edit of a node's block name (Enter or Escape, SessionButton): the focus goes back to
 * the node.
 */
class NameKeyHandler {

	private final ConnectorNode node;

	NameKeyHandler(ConnectorNode node) {
		this.node = node;
	}

	void dispatch(int key) {
		node.requestFocusInWindow();
	}
}
