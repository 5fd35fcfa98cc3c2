/*
 * Contract for finding the block entries of a data table.
 */
package com.quarelia.datamodel;

import java.util.List;

interface ItemFinder {

	public List<BlockEntry> findItems(DataTable model) throws Exception;

}
