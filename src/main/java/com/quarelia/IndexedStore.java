package com.quarelia;

/**
 * Indexed store of action records.
 */
public interface IndexedStore
{

	/**
	 * @return the number of stored values
	 */
	public int size();

	/**
	 * Returns the action item at the specified <code>index</code>.
	 *
	 * @param index the zero-relative index of the action to return
	 * @return the action at the specified <code>index</code>
	 */
	public ActionRecord get(int index);

	/**
	 * Stores the action at the specified position.
	 *
	 * @param value the action to store
	 * @param index the zero-relative index of the action to store
	 */
	public void set(ActionRecord value, int index);

	/**
	 * Swaps the values at the two given indices.
	 *
	 * @param indexA the index of the first item
	 * @param indexB the index of the second item
	 */
	public void swap(int indexA, int indexB);
}
