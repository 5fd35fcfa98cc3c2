/*
 * Describes a data query as a leaf item: the name and icon come from the query, and createNode
 * wraps the query in a new PublishBlock inside a PublishingBlockNode.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataQuery;
import com.quarelia.util.IconLoader;

import javax.swing.Icon;

class ReportItemDescriptor extends LeafHolder {

	final DataQuery dataSource;

	ReportItemDescriptor(DataQuery dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public ItemNode createNode() {
		// A fresh block and node are built on each call; nothing is cached.
		PublishBlock block = new PublishBlock(dataSource);
		ItemNode node = new PublishingBlockNode(block);
		return node;
	}

	@Override
	public String getName() {
		return dataSource.getDisplayName();
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon(dataSource.getIconName());
	}

}
