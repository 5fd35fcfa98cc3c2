package com.quarelia;

/**
 * A tree node that stands for an item.
 */
interface IItemNode {

	/**
	 * @return the item that this node stands for
	 */
	Object getItem();
}
