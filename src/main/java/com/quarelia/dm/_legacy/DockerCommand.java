package com.quarelia.dm._legacy;

/**
 * Opens the panel of a block's view on its flow panel: the view is expanded
 * with the preview table of its data shown.
 */
final class DockerCommand {

	private DockerCommand() {
	}

	static void open(final ConnectorNode node) {
		node.getBlock().showPreviewTable = true;
		node.getFlowPanel().getBlocks().expandNode(node, false);
	}
}
