package com.quarelia.pub;

import java.util.List;

/**
 * Something capable of providing a list of elements and being told about them.
 *
 */
public interface ItemSource extends SessionView {

	/**
	 * Returns the current list of elements.
	 *
	 * @return the current list of elements
	 */
	public List<BaseController> getItems();

	/**
	 * Adds an item.
	 *
	 * @param newKey
	 *            the item to add
	 */
	public void addItem(BaseController newKey);

	/**
	 * Removes an item.
	 *
	 * @param oldKey
	 *            the item to remove
	 */
	public void removeItem(Object oldKey);

}
