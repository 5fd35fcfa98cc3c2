package com.quarelia;

/**
 * A record of a JSON mapping tree: an item that shows the delete icon in the tree (dm._legacy.IconProvider).
 */
public class RecordNode extends Item {

	public RecordNode() {
		super();
	}
}
